/*
 * Returns DefaultExtractorList's extractors, or for a URI delegates to ExtractorSniffer with this
 * factory.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return DefaultExtractorList.newExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorSniffer.forUri(this, uri, map);
    }

}
