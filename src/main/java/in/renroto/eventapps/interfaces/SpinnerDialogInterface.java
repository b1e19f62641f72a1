/*
 * Callback that hands a chosen spinner position back to its listener.
 */
package in.renroto.eventapps.interfaces;

public interface SpinnerDialogInterface {
    void setValue(int which);
}
