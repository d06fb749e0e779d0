package soltabex.me.Validation;

/**
 * Kept in Constant.validation by the base screens. The checks themselves live in Tools
 * (isValidEmail, isStringNull).
 */
public class Validation {
}
