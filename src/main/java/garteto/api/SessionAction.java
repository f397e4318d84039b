/*
 * Enumerates four session actions: create, reset, update and verify.
 */
package garteto.api;

enum SessionAction
{
    CREATE, 
    RESET, 
    UPDATE, 
    VERIFY;
}
