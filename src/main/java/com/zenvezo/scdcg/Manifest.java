/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.zenvezo.scdcg;

public final class Manifest {
    
    public static final class permission {
        
        public static final java.lang.String TT_PANGOLIN = "conm.zenvezo.klyml.openadsdk.permission.TT_PANGOLIN";
        }
    }
