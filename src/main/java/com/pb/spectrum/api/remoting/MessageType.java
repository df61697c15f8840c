/*
 * Lists delivery modes for remote manager calls; only PointToPoint exists.
 */
package com.pb.spectrum.api.remoting;

/**
 * How the calls of a remote manager are delivered.
 */
public enum MessageType
{
    PointToPoint
}
