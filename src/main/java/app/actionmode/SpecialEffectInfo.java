package app.actionmode;

/**
 * The end of a special effect on a fragment's view; completeSpecialEffect() marks it complete.
 */
public interface SpecialEffectInfo {
    void completeSpecialEffect();
}
