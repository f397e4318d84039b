/*
 * Getter-only contract giving a thumbnail URL, a label and a Payload.
 */
package garteto.sources;

import garteto.effects.Payload;

public abstract interface ItemSource
{
  public abstract String getThumbnailUrl();
  
  public abstract String getLabel();
  
  public abstract Payload getEffect(); 
}
