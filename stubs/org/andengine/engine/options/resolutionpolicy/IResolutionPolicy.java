// Stand-in for the AndEngine engine (no drawing): how the surface is sized (nothing is measured here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
