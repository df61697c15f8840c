/*
 * Checks that AuditLogManagerImpl, registered as a Spring bean next to an AnnotationMBeanExporter,
 * appears in the platform MBean server under a fixed ObjectName. It also checks that its Enabled
 * and DefaultLevel attributes read from and write through to the bean. Closing the context in
 * try-with-resources unregisters the MBean, so another registration under the same name in the JVM
 * does not collide.
 */
package com.pb.spectrum.platform.server.common.audit.core.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jmx.export.annotation.AnnotationMBeanExporter;

class AuditLogManagerJmxTest
{
    @Test
    void enabledAndDefaultLevelChangeThroughTheMBeanServer() throws Exception {
        try (GenericApplicationContext context = new GenericApplicationContext()) {
            context.registerBean("auditLogManager", AuditLogManagerImpl.class);
            context.registerBean(AnnotationMBeanExporter.class);
            context.refresh();
            AuditLogManagerImpl manager = context.getBean(AuditLogManagerImpl.class);
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName("com.pb.spectrum.platform.common:manager=AuditLogManager");

            // These are the bean's starting values: disabled, at INFO.
            assertEquals(false, server.getAttribute(name, "Enabled"));
            assertEquals("INFO", server.getAttribute(name, "DefaultLevel"));

            server.setAttribute(name, new Attribute("Enabled", true));
            // DefaultLevel is written as a string with the same names as Level.
            server.setAttribute(name, new Attribute("DefaultLevel", "ERROR"));

            assertTrue(manager.isEnabled());
            assertEquals("ERROR", manager.getDefaultLevel());
            assertEquals("ERROR", server.getAttribute(name, "DefaultLevel"));
        }
    }
}
