package androidx.arch.core.module;

/**
 * A plug-in that a Module registers; CoreServiceModule builds them from the manifest.
 */
public interface Chip {
}
