/*
 * Repeatable marker for properties and classes, discarded after compilation.
 */
package app.annotation

@Repeatable
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceClassTarget
