/*
 * Process-wide mutable size settings; any assignment changes them for every reader.
 */
package app.config;

public class PicDictLimits
{
    public static int pageSize = 15;
    public static int sectionSize = 8;
}
