/*
 * Marker annotation for type uses, kept only in source code.
 */
package app.annotation

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeTarget
