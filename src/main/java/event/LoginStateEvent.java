package event;

/**
 * Posted on the EventBus when the login or the user's data changed; screens that show user data reload.
 */
public class LoginStateEvent {
}
