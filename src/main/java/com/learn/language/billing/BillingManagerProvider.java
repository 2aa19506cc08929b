/*
 * Gives callers access to a BillingManager held by the implementing object.
 */
package com.learn.language.billing;

public interface BillingManagerProvider {
    
    BillingManager getBillingManager();
}
