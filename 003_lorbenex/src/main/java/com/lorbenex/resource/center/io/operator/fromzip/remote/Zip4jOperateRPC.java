/*
 * Singleton that builds the cross-plugin RPC base around Zip4jOperateImp.KEY.
 */
package com.lorbenex.resource.center.io.operator.fromzip.remote;

import com.lorbenex.app.reuse.core.cross.CrossPluginRPC;

public class Zip4jOperateRPC extends CrossPluginRPC<Zip4jOperate> {

    public Zip4jOperateRPC (){
        super(Zip4jOperateImp.KEY);
    }

    public static Zip4jOperateRPC getInstance(){
        return  Zip4jOperateRPC.Zip4jOperateRPCHolder.INSTANCE;
    }

    /**
     * The holder class delays creating INSTANCE until getInstance first runs, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class Zip4jOperateRPCHolder {
        private static final Zip4jOperateRPC INSTANCE = new Zip4jOperateRPC();
    }
}
