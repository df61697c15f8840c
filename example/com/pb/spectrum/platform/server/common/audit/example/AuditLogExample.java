/*
 * Reads standard input line by line and passes each line to the audited process method, so that
 * each call becomes an audit entry handed to a StreamAuditLogDispatcher writing to standard
 * output. main must do all the wiring before the first call: it configures and enables the
 * manager, gives it one handler named "default" that wraps the dispatcher, installs the manager in
 * the AuditAspect singleton and signs in a user. A failing call is reported and reading goes on,
 * and a final line-count message goes out through a logger taken from the same manager.
 */
package com.pb.spectrum.platform.server.common.audit.example;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.platform.server.common.audit.core.aspect.AuditAspect;
import com.pb.spectrum.platform.server.common.audit.core.impl.AuditLogManagerImpl;
import com.pb.spectrum.platform.server.common.audit.core.impl.DefaultAuditLogHandler;
import com.pb.spectrum.platform.server.common.audit.stubs.StreamAuditLogDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Example: wires the audit log core as a caller would. Each line of standard input is handed to
 * an audited method (an empty line makes it fail); the entries are printed as JSON lines by the
 * stand-in dispatcher. The first argument, when given, is the default level.
 */
public class AuditLogExample
{
    /**
     * With the Audit defaults, the entry is logged after the call at INFO. objectId comes from the
     * argument and details from the return value, so input "abc" gives objectId "abc" and details
     * "processed abc". A throw from an empty line is logged at ERROR, with the exception's message
     * under "exception".
     */
    @Audit(module = "example", event = "PROCESS", objectId = "#line", objectType = "Line", tags = {"example"}, message = "#result")
    static String process(String line) {
        // readLine never passes null here because the loop stops first, so only a truly empty line
        // reaches this throw.
        if (line.isEmpty()) {
            throw new IllegalArgumentException("empty line");
        }
        return "processed " + line;
    }

    public static void main(String[] args) throws IOException {
        AuditLogManagerImpl manager = new AuditLogManagerImpl();
        manager.setServerId("example-server");
        manager.setEnabled(true);
        // The argument must be a Level name. An unknown name such as "DEBUG" makes setDefaultLevel
        // throw IllegalArgumentException, which ends main before any input is read.
        if (args.length > 0) {
            manager.setDefaultLevel(args[0]);
        }
        DefaultAuditLogHandler handler = new DefaultAuditLogHandler();
        handler.setName("default");
        handler.setDispatcher(new StreamAuditLogDispatcher(System.out));
        manager.setAuditLogHandlers(List.of(handler));
        // Until the aspect singleton holds this manager, calls to process are not audited through
        // it, so this must happen before the read loop.
        AuditAspect.aspectOf().setAuditLogManager(manager);
        // Entries record this name as their user. With no authentication they show "system", as
        // AuditLogManagerImplTest asserts.
        SecurityContextHolder.getContext().setAuthentication(UsernamePasswordAuthenticationToken.authenticated("admin", null, List.of()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int count = 0;
        // readLine returns null at the end of the stream, which ends the loop. A trailing empty
        // line still counts and fails.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // The count is raised before the call, so it is the 1-based number of the line that
            // failed.
            count++;
            try {
                process(line);
            }
            catch (IllegalArgumentException e) {
                System.out.println("line " + count + " failed: " + e.getMessage());
            }
        }
        // A null module keeps the factory's module "example", and the category is the class's full
        // name. At INFO this line passes the default level, but with "WARN" or "ERROR" as the
        // first argument it is dropped.
        manager.getLoggerFactory("example").getLogger(AuditLogExample.class).info(null, "read %d lines", count);
    }
}
