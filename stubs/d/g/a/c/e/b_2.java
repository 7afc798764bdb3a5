/*
 * Stand-in for the Google Play services marker type (named by its obfuscated name) that the
 * first commit's DynamiteModule$LoadingException takes in two constructors; it carries nothing.
 */
package d.g.a.c.e;

public class b_2 {
}
