package com.torvifen.goo;

/**
 * Enum defining the different modes in which the app can be run.
 */
public enum EffectMode {
  /**
   * GooViewMultitouch handles touches only in Freeze mode; every other mode makes it return false.
   */
  Wave,
  Rubber,
  Displacement,
  RubberStatic,
  Play,
  /**
	 * Enables manual interaction.
	 */
  Freeze;
}
