/*
 * Stand-in for the Leonids particle renderer (not served here): it takes the calls and draws no
 * particles.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    /**
     * Draws nothing, unlike Leonids, which emits the particles.
     */
    public void oneShot(View emitter, int numParticles) {
    }
}
