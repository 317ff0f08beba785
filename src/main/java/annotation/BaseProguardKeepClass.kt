package annotation

/** Marks a bean whose names a shrinker must keep (JSON field names). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class BaseProguardKeepClass
