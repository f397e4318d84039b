package garteto.effects;

/**
 * The effect an item source hands over; its sources define what it carries.
 */
public class Payload {
}
