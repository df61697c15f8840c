/*
 * Lists node kinds for remote managers; only Transaction is defined.
 */
package com.pb.spectrum.api.remoting;

/**
 * Kinds of node a remote manager may run on.
 */
public enum NodeFilter
{
    Transaction
}
