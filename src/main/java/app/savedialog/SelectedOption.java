/*
 * Mutable result of the save dialog: the resolution matched by name and the format text, both
 * filled in by OptionClickListener.
 */
package app.savedialog;

public final class SelectedOption {
    public Resolution option;
    public String text;
}
