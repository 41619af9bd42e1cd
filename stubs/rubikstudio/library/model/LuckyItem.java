/* Stand-in for LuckyWheel's LuckyItem (not served here): only the type. */
package rubikstudio.library.model;

/**
 * An empty class with no fields or methods, unlike the LuckyWheel library's LuckyItem, which holds
 * each wheel item's data.
 */
public class LuckyItem {
}
