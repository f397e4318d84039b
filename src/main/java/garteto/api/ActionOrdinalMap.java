/*
 * Maps each SessionAction ordinal to a fixed code: VERIFY 1, CREATE 2, RESET 3, UPDATE 4. Any
 * other constant keeps the default 0.
 */
package garteto.api;

class ActionOrdinalMap {
    final SessionHandler sessionHandler;
    int[] ordinalMap;

    ActionOrdinalMap(SessionHandler handler) {
        sessionHandler = handler;
        ordinalMap = new int[SessionAction.values().length];

        // Each assignment is guarded on its own, so a constant missing from the enum at run time
        // leaves only its own slot at 0 instead of failing construction.
        try {
            ordinalMap[SessionAction.VERIFY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[SessionAction.CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[SessionAction.RESET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            ordinalMap[SessionAction.UPDATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }

    }
}
