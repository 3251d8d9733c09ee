/*
 * Marker annotation for type uses, stored in class files but not visible to reflection.
 */
package app.annotation

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class BinaryTypeTarget
