/*
 * Marker annotation for classes, stored in class files but not visible to reflection.
 */
package app.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class BinaryClassTarget
