/*
 * Holds PrideVel's shared session objects in one lazily created instance: the init listener, the
 * share callback pending between fbShare and onActivityResult, and the float button that
 * hideUserCenter removes.
 */
package com.jallaren.imp;

import android.view.View;

import com.jallaren.interfaces.JallaRenShareCallBack;
import com.jallaren.interfaces.PrideVelListener;

/**
 * Session state of PrideVel: the listener given to init, the pending share callback and the
 * floating user center button.
 */
public class PrideVelImp {
    private static PrideVelImp prideVelImp;
    private PrideVelListener prideVelListener;
    public JallaRenShareCallBack shareCallBack;
    public View floatButton;

    public static PrideVelImp instance() {
        if (prideVelImp == null) {
            prideVelImp = new PrideVelImp();
        }
        return prideVelImp;
    }

    /**
     * null until PrideVel.init sets it.
     */
    public PrideVelListener getPrideVelListener() {
        return prideVelListener;
    }

    public void setPrideVelListener(PrideVelListener listener) {
        prideVelListener = listener;
    }
}
