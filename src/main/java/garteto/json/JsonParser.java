/*
 * Turns a stream of lexer tokens into nested Maps, Lists and scalar values with a state machine
 * driving two parallel stacks. The status stack records the context of each open level, and the
 * value stack holds the matching containers plus any pending object key; the current state mirrors
 * the top of the status stack. Each new container is attached to its parent when it opens, so
 * closing one only pops it. Parsing succeeds only when one top-level value is followed directly by
 * end of input, and since the instance keeps lexer and state between calls, it serves one parse at
 * a time.
 */
package garteto.json;

import garteto.containers.DefaultList;
import garteto.containers.DefaultMap;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JsonParser {
    private Lexer lexer;
    private LinkedList pending;
    /**
     * Reset to 0 by reset(); any transition to -1 makes the loop throw right after the token that
     * caused it.
     */
    private int state;
    /**
     * Once nextToken has run this is never null, because end of input is stored as a type -1
     * token.
     */
    private Token token;

    public JsonParser() {
        // Starts with no reader; parse supplies one through setInput before any token is read.
        this.lexer = new Lexer((Reader) null);
        this.token = null;
        this.state = 0;
    }

    /**
     * Reads the state of the innermost open level without removing it; an empty stack yields -1,
     * which the loop reports as a parse error.
     */
    private int peekState(LinkedList stateStack) {
        return stateStack.size() == 0 ? -1 : ((Integer) stateStack.getFirst()).intValue();
    }

    /**
     * Falls back to DefaultMap when the factory is null or returns null, so a null container is
     * never pushed or attached.
     */
    private Map newMapFrom(ContainerFactory containerFactory) {
        Map map;
        if (containerFactory == null) {
            map = new DefaultMap();
        } else {
            map = containerFactory.createMap();
            if (map == null) {
                map = new DefaultMap();
            }
        }
        return map;
    }

    /**
     * Same fallback rule as newMapFrom, applied to lists with DefaultList.
     */
    private List newListFrom(ContainerFactory containerFactory) {
        List list;
        if (containerFactory == null) {
            list = new DefaultList();
        } else {
            list = containerFactory.createList();
            if (list == null) {
                list = new DefaultList();
            }
        }
        return list;
    }

    /**
     * A null from the lexer becomes an end-of-input token, so every switch can treat end of input
     * as type -1.
     */
    private void nextToken() throws IOException, JsonParseException {
        this.token = this.lexer.nextToken();
        if (this.token == null) {
            this.token = new Token(-1, null);
        }
    }

    // Parser states: 0 initial, 1 finished top-level value, 2 inside object,
    // 3 inside array, 4 after an object key, -1 error.
    // Token types: 0 value, 1 '{', 2 '}', 3 '[', 4 ']', 5 ',', 6 ':', -1 end of input.
    public Object parse(Reader in, ContainerFactory containerFactory) throws IOException, JsonParseException {
        // Resets the lexer and state first, so a parser that failed midway can be reused for new
        // input.
        setInput(in);
        LinkedList statusStack = new LinkedList();
        LinkedList valueStack = new LinkedList();
        try {
            do {
                nextToken();
                switch (this.state) {
                    case -1:
                        throw new JsonParseException(getLine(), 1, this.token);
                    // A top-level scalar goes straight to state 1; a brace or bracket opens the
                    // first container, which stays at the bottom of the value stack and becomes
                    // the result.
                    case 0:
                        switch (this.token.type) {
                            case 0:
                                this.state = 1;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(this.token.value);
                                break;
                            case 1:
                                this.state = 2;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(newMapFrom(containerFactory));
                                break;
                            case 3:
                                this.state = 3;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(newListFrom(containerFactory));
                                break;
                            default:
                                this.state = -1;
                                break;
                        }
                        break;
                    // Only end of input may follow the top-level value, so trailing content such
                    // as a second value after [1] raises an error; on success the one remaining
                    // value is returned.
                    case 1:
                        if (this.token.type != -1) {
                            throw new JsonParseException(getLine(), 1, this.token);
                        }
                        return valueStack.removeFirst();
                    case 2:
                        switch (this.token.type) {
                            case 0:
                                // Only a string may start a member: it is pushed as the pending
                                // key and state 4 waits for its value, so a key like 1 in {1:2}
                                // fails.
                                if (this.token.value instanceof String) {
                                    valueStack.addFirst((String) this.token.value);
                                    this.state = 4;
                                    statusStack.addFirst(new Integer(this.state));
                                    break;
                                }
                                this.state = -1;
                                break;
                            case 2:
                                // A nested object is popped and control returns to its parent's
                                // state, while the outermost object stays for state 1. For
                                // {"a":[1]}, the ] pops the list with two values stacked, and then
                                // the } finds only the map and moves to state 1.
                                if (valueStack.size() > 1) {
                                    statusStack.removeFirst();
                                    valueStack.removeFirst();
                                    this.state = peekState(statusStack);
                                    break;
                                }
                                this.state = 1;
                                break;
                            // Commas are consumed without checking their position; the nesting
                            // alone decides where the next member goes.
                            case 5:
                                break;
                            default:
                                this.state = -1;
                                break;
                        }
                        break;
                    case 3:
                        switch (this.token.type) {
                            case 0: {
                                ((List) valueStack.getFirst()).add(this.token.value);
                                break;
                            }
                            // The new object is added to the list before it is filled, then pushed
                            // so that later tokens fill it in place.
                            case 1: {
                                List val = (List) valueStack.getFirst();
                                Map newObj = newMapFrom(containerFactory);
                                val.add(newObj);
                                this.state = 2;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(newObj);
                                break;
                            }
                            case 3: {
                                List val2 = (List) valueStack.getFirst();
                                List newArray = newListFrom(containerFactory);
                                val2.add(newArray);
                                this.state = 3;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(newArray);
                                break;
                            }
                            // Same closing rule as for objects: a nested list is popped, and the
                            // outermost one is kept for state 1 to return.
                            case 4:
                                if (valueStack.size() > 1) {
                                    statusStack.removeFirst();
                                    valueStack.removeFirst();
                                    this.state = peekState(statusStack);
                                    break;
                                }
                                this.state = 1;
                                break;
                            case 5:
                                break;
                            default:
                                this.state = -1;
                                break;
                        }
                        break;
                    // In state 4 the pending key is on top of the value stack, with its owning map
                    // just below it.
                    case 4:
                        switch (this.token.type) {
                            case 0: {
                                // Popping status 4 and the key exposes the map; after the put,
                                // peekState restores the map's state 2.
                                statusStack.removeFirst();
                                String key = (String) valueStack.removeFirst();
                                ((Map) valueStack.getFirst()).put(key, this.token.value);
                                this.state = peekState(statusStack);
                                break;
                            }
                            case 1: {
                                // The key's status 4 is replaced by the child's state, so when the
                                // child closes, peekState finds the parent map's 2 again.
                                statusStack.removeFirst();
                                String key2 = (String) valueStack.removeFirst();
                                Map parent = (Map) valueStack.getFirst();
                                Map newObj2 = newMapFrom(containerFactory);
                                parent.put(key2, newObj2);
                                this.state = 2;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(newObj2);
                                break;
                            }
                            case 3: {
                                statusStack.removeFirst();
                                String key3 = (String) valueStack.removeFirst();
                                Map parent2 = (Map) valueStack.getFirst();
                                List newArray2 = newListFrom(containerFactory);
                                parent2.put(key3, newArray2);
                                this.state = 3;
                                statusStack.addFirst(new Integer(this.state));
                                valueStack.addFirst(newArray2);
                                break;
                            }
                            // The colon carries no data, so state 4 stays until the value token
                            // arrives.
                            case 6:
                                break;
                            default:
                                this.state = -1;
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Every switch branch that set state -1 is reported here with the current token
                // and the lexer's line.
                if (this.state == -1) {
                    throw new JsonParseException(getLine(), 1, this.token);
                }
            } while (this.token.type != -1);
        } catch (IOException ie) {
            throw ie;
        }
        // Leaving the loop without returning from state 1 is treated as a parse error, never as a
        // partial result.
        throw new JsonParseException(getLine(), 1, this.token);
    }

    /**
     * Uses the default containers, DefaultMap and DefaultList.
     */
    public Object parse(String s) throws JsonParseException {
        return parse(s, (ContainerFactory) null);
    }

    /**
     * I/O failures from the reader come back wrapped in JsonParseException, so callers of this
     * overload handle a single exception type.
     */
    public Object parse(String s, ContainerFactory containerFactory) throws JsonParseException {
        try {
            return parse(new StringReader(s), containerFactory);
        } catch (IOException e) {
            throw new JsonParseException(-1, 2, e);
        }
    }

    /**
     * Clears per-parse state but not the lexer's input; setInput resets both.
     */
    public void reset() {
        this.token = null;
        this.state = 0;
        this.pending = null;
    }

    public void setInput(Reader in) {
        this.lexer.reset(in);
        reset();
    }

    /**
     * The lexer's current line, which every parse error here records as its position.
     */
    public int getLine() {
        return this.lexer.getLine();
    }
}
