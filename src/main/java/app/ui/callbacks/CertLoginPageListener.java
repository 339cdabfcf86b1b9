package app.ui.callbacks;

/**
 * Told when the identity check opens the login page instead (the identity is bound to another
 * account). Declares no methods, so implementers have nothing to define.
 */
public interface CertLoginPageListener {
}
