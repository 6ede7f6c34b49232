package com.drametra.langbor.constant;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * The background-work component that AppManager starts through androidx.startup only once the user
 * accepted the agreement. No job of the app schedules background work, so there is nothing to
 * set up yet; it has no dependencies.
 */
public class WorkManagerInitializer implements Initializer<Void> {

    @Override
    public Void create(Context context) {
        return null;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
