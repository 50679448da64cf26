package event.bus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of one parameter that receives the bus's events of that type sent on tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * There is no default, so every subscriber names a tag. RUNTIME retention lets getAnnotation
     * see it.
     */
    String tag();
}
