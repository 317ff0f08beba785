package b8

/** Marks a bean carried by the tags events. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class MyTagsEvent
