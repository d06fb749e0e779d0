package soltabex.me.customanimation;

/**
 * Declared as a field of ActivityConfirmBooking, which never uses it.
 */
public class SlideUp {
}
