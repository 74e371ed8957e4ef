/*
 * Combines BaseListener and Component into one type, adding no members.
 */
package app.bridge;

import core.Component;

public interface ListenerBridge extends BaseListener
    , Component {

}
