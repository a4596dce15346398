package com.galvivan.freegames.util;

/**
 * Holds constants only; the private constructor prevents instantiation.
 */
public final class Config {
    private Config() {}

 // You should create a new browser API key with auto-generated name
// and no restrictions via the Google Developers console. After creating
// it, copy-and-paste the API key and replace the line below.
 public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

}
