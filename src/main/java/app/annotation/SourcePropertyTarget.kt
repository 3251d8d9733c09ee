/*
 * Marker annotation for properties, kept only in source and dropped by the compiler.
 */
package app.annotation

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class SourcePropertyTarget
