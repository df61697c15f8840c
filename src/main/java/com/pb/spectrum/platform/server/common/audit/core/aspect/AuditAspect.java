/*
 * Audits calls to methods annotated with @Audit by wrapping their execution. The around advice
 * reads the annotation, maps parameter names to argument values, and calls log before and/or after
 * the method as the annotation asks. log turns the annotation's attributes into strings through
 * evaluateExpression, where values starting with "#" are SpEL-evaluated against the parameters and
 * the method result. It then builds a LogEvent and passes it to the logger that the
 * AuditLogManager supplies for the annotation's module. Every stored string is cut to
 * MAX_AUDIT_STRING characters, and setAuditLogManager must be called before any audited method
 * runs.
 */
package com.pb.spectrum.platform.server.common.audit.core.aspect;

import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditAdditionalData;
import com.pb.spectrum.api.audit.log.AuditAdditionalDataItems;
import com.pb.spectrum.api.audit.log.AuditLogger;
import com.pb.spectrum.api.audit.log.LogEvent;
import com.pb.spectrum.platform.server.common.audit.core.AuditLogManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclarePrecedence;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

@Aspect
@DeclarePrecedence("com.pb.spectrum.platform.server.common.audit.core.aspect.AuditAspect")
public class AuditAspect
{
    /**
     * Upper bound, in characters, for each evaluated expression, source location and exception
     * message; a 600-character message keeps its first 512.
     */
    private final int MAX_AUDIT_STRING = 512;

    private AuditLogManager auditLogManager;

    private LocalVariableTableParameterNameDiscoverer nameDiscoverer = new LocalVariableTableParameterNameDiscoverer();
    /**
     * One parser is reused for every expression, while each evaluation builds its own context, so
     * no variables carry over between calls.
     */
    private SpelExpressionParser expressionParser = new SpelExpressionParser();

    public void setAuditLogManager(AuditLogManager mgr) {
        this.auditLogManager = mgr;
    }

    /**
     * Collects the parameters, optionally logs before the call, and runs the method. The after-log
     * runs in finally, so a failed call is still logged before its throwable is rethrown
     * unchanged; an after-log that fails on a failed call is added to it as suppressed.
     */
    @Around("executeAuditMethod()")
    public Object aroundExecuteAuditMethod(ProceedingJoinPoint pjp) throws Throwable {
        // Get the audit log info
        MethodSignature signature = (MethodSignature)pjp.getSignature();
        // When the signature's method carries no @Audit, the call simply proceeds with no logging
        // at all.
        Audit auditable = signature.getMethod().getAnnotation(Audit.class);        
        if (auditable == null) {
            return pjp.proceed();
        }
        SourceLocation source = pjp.getSourceLocation();
        // Optional; when it is null, only the exception and source entries can end up in the
        // additional data.
        AuditAdditionalDataItems additionalItems = signature.getMethod().getAnnotation(AuditAdditionalDataItems.class);

        // Parse the parameters
        Map<String, Object> params = getParamMap(signature.getMethod(), pjp.getArgs());
        // Still null for the before-log, so that entry never gets the ERROR conversion or an
        // exception entry.
        Throwable exception = null;
        if (auditable.before()) {
            log(auditable, additionalItems, params, null, exception, source);
        }

        // Execute the method
        Object result = null;
        try {
            result = pjp.proceed();
        }
        catch (Throwable e) {
            // Captured so the finally block can log the failure with its message, the source
            // location and the possible ERROR level.
            exception = e;            
            throw e;
        }
        finally {
            // Runs on success and on failure alike; after a failure the result is still null, so
            // "#result" expressions see null.
            if (auditable.after()) {
                try {
                    log(auditable, additionalItems, params, result, exception, source);
                }
                catch (RuntimeException auditFailure) {
                    // On a failed call the method's throwable wins; the audit failure goes with it.
                    if (exception == null) {
                        throw auditFailure;
                    }
                    exception.addSuppressed(auditFailure);
                }
            }
        }
        return result;
    }

    @Pointcut("execution(@com.pb.spectrum.api.audit.log.Audit * *(..))")
    public void executeAuditMethod() {
    }

    /**
     * Pairs names and arguments by position, so save(String id, int count) called with ("a7", 3)
     * yields {id=a7, count=3}; a count mismatch throws IllegalArgumentException before the method
     * runs.
     */
    private Map<String,Object> getParamMap(Method method, Object[] args) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        String [] names =  nameDiscoverer.getParameterNames(method);
        if (names.length != args.length) {
            throw new IllegalArgumentException("Number of param names ["+names.length+"] does not match number of params [" + args.length+"]");
        }
        for (int x=0;x<names.length;x++) {
            paramMap.put(names[x], args[x]);
        }
        return paramMap;
    }

    private void log(
            Audit auditable, 
            AuditAdditionalDataItems additionalItems,
            Map<String, Object> params,
            Object result, 
            Throwable exception, 
            SourceLocation source) {
        // Setup the message to capture
        AuditLogger.Level level = auditable.level();            
        // For example, an INFO annotation level becomes ERROR for a failed call when
        // exceptionConvertsToError is set; otherwise the annotation's level stays.
        if (exception!=null && auditable.exceptionConvertsToError()) {
            level = AuditLogger.Level.ERROR;
        }
        String objectId = evaluateExpression(auditable.objectId(), params, result);
        String objectType = evaluateExpression(auditable.objectType(), params, result);
        String event = auditable.event();
        String [] tags = evaluateTags(auditable.tags(), params, result);
        // A fresh mutable map in both cases, because the exception and source entries are added to
        // it next.
        Map<String, String> additional = (additionalItems != null)?evaluateAdditionalData(additionalItems.value(), params, result):new HashMap<String, String>();
        String exceptionString = getMessage(exception);
        if (exceptionString != null) {
            // The exception text is stored under the key named by exceptionName and replaces any
            // additional item with the same name.
            additional.put(auditable.exceptionName(), exceptionString);
        }
        if (exception != null || auditable.saveSource()) {
            // Produces a value such as "OrderService.java:57" and is added for every failed call,
            // even when saveSource is false.
            additional.put(auditable.sourceName(), getSource(source));
        }
        String message = evaluateExpression(auditable.message(), params, result);

        LogEvent logEvent = new LogEvent(objectId, objectType, event);
        logEvent.tag(tags);
        for (String key : additional.keySet()) {
            logEvent.additionalData(key, additional.get(key));
        }

        // Log the message
        AuditLogger logger = auditLogManager.getLoggerFactory(auditable.module()).getLogger(auditable.module());
        // The message is already evaluated, and null params make AuditLoggerImpl use it as is
        // without a String.format pass.
        logger.log(auditable.module(), level, logEvent, message, (Object[])null);
    }

    private String[] evaluateTags(String[] tags, Map<String, Object> params, Object result)
    {
        // A null tags array yields an empty array rather than null.
        String[] evaluatedStrings = new String[tags != null ? tags.length : 0];

        if (tags != null)
        {
            for (int x = 0; x < tags.length; x++)
            {
                evaluatedStrings[x] = evaluateExpression(tags[x], params, result);
            }
        }

        return evaluatedStrings;
    }

    private Map<String, String> evaluateAdditionalData(AuditAdditionalData[] additionalValues, Map<String, Object> params, Object result) {
        Map<String, String> additionalData = new HashMap<String, String>();
        // A repeated name overwrites the earlier entry, so the last one wins.
        for (AuditAdditionalData additionalValue : additionalValues) {
            additionalData.put(additionalValue.name(), evaluateExpression(additionalValue.value(), params, result));
        }

        return additionalData;
    }

    private String evaluateExpression(String expressionString, Map<String, Object> params, Object result) {
        String resultStr = expressionString;
        if (resultStr == null) {
            return null;
        }
        // Only values starting with "#" are SpEL; anything else is logged literally. For example,
        // with params {orderId="A-17"}, "#orderId" gives "A-17".
        if (resultStr.startsWith("#")) {
            Expression expression = expressionParser.parseExpression(resultStr);
            StandardEvaluationContext ctx = new StandardEvaluationContext();
            ctx.setVariables(params);
            // Set after the parameters, so a method parameter named result is hidden behind the
            // return value.
            ctx.setVariable("result", result);            
            resultStr = (String)expression.getValue(ctx);
        }
        // An expression that evaluates to null passes through as null.
        if (resultStr!=null) {
            if (resultStr.length() > MAX_AUDIT_STRING) {
                resultStr = resultStr.substring(0,MAX_AUDIT_STRING);
            }
        }
        return resultStr;
    }

    /**
     * Formats the location as file name, a colon and the line number; a null location yields null.
     */
    private String getSource(SourceLocation source) {
        String sourceString = null;
        if (source!=null) {
            sourceString = source.getFileName() + ":"+source.getLine();
            if (sourceString !=null && sourceString.length() > MAX_AUDIT_STRING) {
                sourceString = sourceString.substring(0,MAX_AUDIT_STRING);
            }
        }
        return sourceString;
    }

    private String getMessage(Throwable exception) {
        String exceptionString = null;
        if (exception != null) {
            exceptionString = exception.getMessage();
            // An exception without a message is recorded by its class name, for example
            // java.lang.NullPointerException.
            if (exceptionString == null) {
                exceptionString = exception.getClass().getName();
            }
            if (exceptionString != null && exceptionString.length() > MAX_AUDIT_STRING) {
                exceptionString = exceptionString.substring(0,MAX_AUDIT_STRING);
            }
        }
        return exceptionString;
    }

    /**
     * this method is not currently in use
     */
    @SuppressWarnings("unused")
    private String getStacktrace(Throwable exception) {
        String exceptionString = null;
        if (exception != null) {
            StringWriter strWriter = new StringWriter();
            exception.printStackTrace(new PrintWriter(strWriter));
            exceptionString = strWriter.toString();
            if (exceptionString.length() > MAX_AUDIT_STRING) {
                exceptionString = exceptionString.substring(0,MAX_AUDIT_STRING);
            }
        }
        return exceptionString;
    }
}
