/*
 * Declares the known licence features as constants. Each one is interned by name when this class
 * initialises, so referencing any constant registers all of them in the cache that
 * LicenceFeature.all() reads. Until this class is loaded, all() may lack them. Because interning
 * returns the existing instance, a feature interned elsewhere under the same name is the identical
 * object, and comparisons by reference hold. New features follow the same pattern. Their names
 * must be unique, because a repeated name yields the earlier instance.
 */
package com.ralravia.product;

/**
 * Defines the set of licence features.
 */
public class LicenceFeatures
{
    /**
     * Each constant's Java name matches its interned string, which keeps lookups by name and by
     * field in step.
     */
    public static final LicenceFeature DESKTOP = LicenceFeature.intern("DESKTOP");
    public static final LicenceFeature PROOF_FINDER = LicenceFeature.intern("PROOF_FINDER");
    public static final LicenceFeature SERVER = LicenceFeature.intern("SERVER");
    public static final LicenceFeature WORKER = LicenceFeature.intern("WORKER");
    /**
     * Wrapped only for line length; the interned name is still the full constant name.
     */
    public static final LicenceFeature LUMINATE_CONTENT_ASSESSMENT =
        LicenceFeature.intern("LUMINATE_CONTENT_ASSESSMENT");
    public static final LicenceFeature WEB_REVIEW = LicenceFeature.intern("WEB_REVIEW");
    public static final LicenceFeature INVESTIGATOR = LicenceFeature.intern("INVESTIGATOR");
    public static final LicenceFeature IG = LicenceFeature.intern("IG");
    public static final LicenceFeature E_DISCOVERY = LicenceFeature.intern("E_DISCOVERY");
    public static final LicenceFeature UNRESTRICTED_CASE_ACCESS =
        LicenceFeature.intern("UNRESTRICTED_CASE_ACCESS");
    public static final LicenceFeature CASE_CREATION = LicenceFeature.intern("CASE_CREATION");
    public static final LicenceFeature PARTIAL_LOAD = LicenceFeature.intern("PARTIAL_LOAD");
    public static final LicenceFeature OUTLOOK = LicenceFeature.intern("OUTLOOK");
    public static final LicenceFeature OUTLOOK_EXPRESS = LicenceFeature.intern("OUTLOOK_EXPRESS");
    public static final LicenceFeature LOTUS_NOTES = LicenceFeature.intern("LOTUS_NOTES");
    public static final LicenceFeature IMAP_POP = LicenceFeature.intern("IMAP_POP");
    public static final LicenceFeature OTHER_EMAIL = LicenceFeature.intern("OTHER_EMAIL");
    public static final LicenceFeature MAIL_XTENDER = LicenceFeature.intern("MAIL_XTENDER");
    public static final LicenceFeature SYMANTEC_VAULT = LicenceFeature.intern("SYMANTEC_VAULT");
    public static final LicenceFeature AXS_ONE = LicenceFeature.intern("AXS_ONE");
    public static final LicenceFeature GWAVA = LicenceFeature.intern("GWAVA");
    public static final LicenceFeature ZANTAZ = LicenceFeature.intern("ZANTAZ");
    public static final LicenceFeature GENERAL_DATA = LicenceFeature.intern("GENERAL_DATA");
    public static final LicenceFeature EXCHANGE_WS = LicenceFeature.intern("EXCHANGE_WS");
    public static final LicenceFeature AOS_DATA = LicenceFeature.intern("AOS_DATA");
    public static final LicenceFeature ANALYSIS = LicenceFeature.intern("ANALYSIS");
    public static final LicenceFeature AUTOMATIC_CLASSIFIER_EDITING =
        LicenceFeature.intern("AUTOMATIC_CLASSIFIER_EDITING");
    public static final LicenceFeature FAST_REVIEW = LicenceFeature.intern("FAST_REVIEW");
    public static final LicenceFeature EXPORT_VIEW = LicenceFeature.intern("EXPORT_VIEW");
    public static final LicenceFeature EXPORT_ITEMS = LicenceFeature.intern("EXPORT_ITEMS");
    public static final LicenceFeature EXPORT_SINGLE_ITEM = LicenceFeature.intern("EXPORT_SINGLE_ITEM");
    public static final LicenceFeature EXPORT_CASE_SUBSET = LicenceFeature.intern("EXPORT_CASE_SUBSET");
    public static final LicenceFeature EXPORT_LEGAL = LicenceFeature.intern("EXPORT_LEGAL");
    public static final LicenceFeature OCR_PROCESSING = LicenceFeature.intern("OCR_PROCESSING");
    public static final LicenceFeature LIGHT_SPEED = LicenceFeature.intern("LIGHT_SPEED");
    public static final LicenceFeature SCRIPTING = LicenceFeature.intern("SCRIPTING");

    /**
     * Constants holder only, so it is never instantiated.
     */
    private LicenceFeatures() {}
}
