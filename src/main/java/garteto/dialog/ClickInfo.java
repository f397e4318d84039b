package garteto.dialog;

/** What an ActionDialog passes along with a click on one of its items; nothing reads it. */
public class ClickInfo {
}
