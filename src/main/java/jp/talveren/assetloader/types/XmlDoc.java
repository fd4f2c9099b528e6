package jp.talveren.assetloader.types;

import org.xmlpull.v1.XmlPullParser;

/** Object representing an {@code Xml} document. */
public abstract class XmlDoc {
	/** Parses the {@code Xml} based upon the provided {@code parser}. */
	public abstract void parse(XmlPullParser parser);

	/** Returns whether this object has been validated. */
	public boolean isValidated() {
		// The base never reports a document as validated; subclasses that validate must override
		// this.
		return false;
	}

	/** Returns the version of this document; 1 by default. */
	public int getVersion() {
		return 1;
	}

}
