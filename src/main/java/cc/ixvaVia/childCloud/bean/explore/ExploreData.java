package cc.ixvaVia.childCloud.bean.explore;

/**
 * Declared by fragment/ExploreFragment and never used.
 */
public class ExploreData {
}
