/*
 * Receives the one choice made in the avatar dialog: camera, album or cancel.
 */
package app.dialog;

public interface AvatarChooseListener {

    void onCameraChosen();

    void onAlbumChosen();

    void onCancel();

}
