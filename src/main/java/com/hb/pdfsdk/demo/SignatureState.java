/*
 * Three signature states: unsupported, unsigned, or signed.
 */
package com.hb.pdfsdk.demo;

enum SignatureState
{
    NoSupport,
    Unsigned,
    Signed
}
