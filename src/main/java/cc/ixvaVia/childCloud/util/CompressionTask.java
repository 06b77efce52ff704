package cc.ixvaVia.childCloud.util;

/**
 * Only the type of an unused field of SubmitHomeWorkActivity.
 */
public class CompressionTask {
}
