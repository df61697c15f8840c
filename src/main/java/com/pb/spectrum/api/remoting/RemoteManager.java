package com.pb.spectrum.api.remoting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares an interface whose calls the platform's remoting layer sends to a bean on other nodes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteManager
{
    /** Name of the context that holds the bean. */
    String contextName();

    /** Name of the bean that receives the calls. */
    String beanName();

    /** Kind of node the bean runs on. */
    NodeFilter nodeType();

    /** How the calls are delivered. */
    MessageType destinationType();
}
