package com.huawei.ott.gadget.extview;

/**
 * Callback interface for YouTube-style draggable VOD player layouts.
 *
 * <p>Implement this interface to respond to position changes of the player
 * and to control whether it can be dragged.</p>
 *
 * <pre>
 * youtubeLayout.setCallback(new VODYoutubeLikeInterface() {
 *     &#64;Override
 *     public boolean isDraggable() {
 *         return true;
 *     }
 *
 *     &#64;Override
 *     public void onStartDrag() {
 *         // player moved away from its top position
 *     }
 *
 *     &#64;Override
 *     public void onCollapsed() {
 *         // player back at its top position
 *     }
 *
 *     &#64;Override
 *     public void onExpanded() {
 *         // player reached its lowest position
 *     }
 * });
 * </pre>
 */
public interface VODYoutubeLikeInterface {


    /**
     * Controls whether the player can be dragged.
     *
     * @return true  -> allow dragging
     */
    boolean isDraggable();

    /**
     * Called when the player first moves down from its top position.
     */
    void onStartDrag();

    /**
     * Called when the player has returned to its top position after being dragged.
     */
    void onCollapsed();

    /**
     * Called the first time the player reaches its lowest drag position.
     */
    void onExpanded();
}
