/*
 * Binds one output record from JSON, giving each kind of output its own slot next to shared
 * metadata: id, favorite, last-modified-date, output-category, output-type, privacy-level and
 * source-name. @JsonProperty carries hyphenated JSON keys to camel-case fields, while single-word
 * keys such as book or patent bind by field name alone. Of the kind slots, only conference-paper
 * has a typed class; every other kind slot is Object, so its content stays as generic Jackson
 * structures.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Output {

    /**
     * Under Jackson's default untyped handling, Object slots like this one receive a LinkedHashMap
     * for a JSON object, an ArrayList for an array, or a String, Number or Boolean for a scalar. A
     * missing key or a JSON null leaves the field null.
     */
    @JsonProperty("artistic-exhibition")
    public Object artisticExhibition;
    @JsonProperty("audio-recording")
    public Object audioRecording;
    public Object book;
    @JsonProperty("book-chapter")
    public Object bookChapter;
    @JsonProperty("book-review")
    public Object bookReview;
    public Object choreography;
    @JsonProperty("conference-abstract")
    public Object conferenceAbstract;
    /**
     * This is the one kind slot with a concrete type. Jackson binds its nested object into
     * ConferencePaper instead of keeping a raw map. A JSON shape that class cannot take can make
     * deserialization of the whole Output fail.
     */
    @JsonProperty("conference-paper")
    public ConferencePaper conferencePaper;
    @JsonProperty("conference-poster")
    public Object conferencePoster;
    @JsonProperty("curatorial-museum-exhibition")
    public Object curatorialMuseumExhibition;
    @JsonProperty("data-set")
    public Object dataSet;
    @JsonProperty("dictionary-entry")
    public Object dictionaryEntry;
    public Object disclosure;
    public Object dissertation;
    @JsonProperty("edited-book")
    public Object editedBook;
    @JsonProperty("encyclopedia-entry")
    public Object encyclopediaEntry;
    @JsonProperty("exhibition-catalogue")
    public Object exhibitionCatalogue;
    /**
     * Primitive, so under Jackson's defaults an absent key or a JSON null leaves it false. The
     * bound object cannot tell "not sent" apart from "sent as false".
     */
    public boolean favorite;
    /**
     * Primitive int: a missing key or null becomes 0. A JSON number outside the 32-bit int range
     * makes Jackson reject the input rather than wrap the value.
     */
    public int id;
    public Object invention;
    @JsonProperty("journal-article")
    public Object journalArticle;
    @JsonProperty("journal-issue")
    public Object journalIssue;
    /**
     * Parsed by the ObjectMapper's date handling. With Jackson defaults that accepts epoch
     * milliseconds or ISO-8601 text, and any other text fails the whole record.
     */
    @JsonProperty("last-modified-date")
    public Date lastModifiedDate;
    public Object license;
    @JsonProperty("light-design")
    public Object lightDesign;
    public Object litigation;
    @JsonProperty("magazine-article")
    public Object magazineArticle;
    public Object manual;
    @JsonProperty("musical-composition")
    public Object musicalComposition;
    @JsonProperty("musical-performance")
    public Object musicalPerformance;
    @JsonProperty("newsletter-article")
    public Object newsletterArticle;
    /**
     * Jackson matches the annotated key exactly, so this field gets data only when the JSON uses
     * this exact spelling. The Java field name plays no part in binding it.
     */
    @JsonProperty("newspapper-article")
    public Object newspapperArticle;
    @JsonProperty("online-resource")
    public Object onlineResource;
    @JsonProperty("other-output")
    public Object otherOutput;
    /**
     * output-category and output-type are typed rather than Object. Their nested objects are bound
     * into OutputCategory and OutputType, and their properties are read through those classes.
     */
    @JsonProperty("output-category")
    public OutputCategory outputCategory;
    @JsonProperty("output-type")
    public OutputType outputType;
    public Object patent;
    @JsonProperty("performance-art")
    public Object performanceArt;
    @JsonProperty("preface-postface")
    public Object prefacePostface;
    /**
     * Plain String: any text passes through unchanged, and no set of allowed levels is enforced
     * here.
     */
    @JsonProperty("privacy-level")
    public String privacyLevel;
    @JsonProperty("radio-tv-program")
    public Object radioTvProgram;
    @JsonProperty("registered-copyright")
    public Object registeredCopyright;
    public Object report;
    @JsonProperty("research-technique")
    public Object researchTechnique;
    public Object script;
    @JsonProperty("set-design")
    public Object setDesign;
    @JsonProperty("short-fiction")
    public Object shortFiction;
    @JsonProperty("sound-design")
    public Object soundDesign;
    /**
     * Raw text as well: an empty string stays empty, while a missing key leaves null.
     */
    @JsonProperty("source-name")
    public String sourceName;
    @JsonProperty("spin-off-company")
    public Object spinOffCompany;
    @JsonProperty("standard-or-policy")
    public Object standardOrPolicy;
    @JsonProperty("technical-standard")
    public Object technicalStandard;
    /**
     * Another single-word key, bound as "test" with no annotation.
     */
    public Object test;
    public Object theatric;
    public Object trademark;
    public Object translation;
    @JsonProperty("video-recording")
    public Object videoRecording;
    @JsonProperty("visual-artwork")
    public Object visualArtwork;
    public Object website;
    @JsonProperty("working-paper")
    public Object workingPaper;

    /**
     * Each getter and setter below only reads or writes its public field. Because the accessor
     * names match the field names, Jackson merges them with the annotated field and keeps the
     * hyphenated key for both reading and writing.
     */
    public Object getArtisticExhibition() {
        return artisticExhibition;
    }

    public void setArtisticExhibition(Object artisticExhibition) {
        this.artisticExhibition = artisticExhibition;
    }

    public Object getAudioRecording() {
        return audioRecording;
    }

    public void setAudioRecording(Object audioRecording) {
        this.audioRecording = audioRecording;
    }

    public Object getBook() {
        return book;
    }

    public void setBook(Object book) {
        this.book = book;
    }

    public Object getBookChapter() {
        return bookChapter;
    }

    public void setBookChapter(Object bookChapter) {
        this.bookChapter = bookChapter;
    }

    public Object getBookReview() {
        return bookReview;
    }

    public void setBookReview(Object bookReview) {
        this.bookReview = bookReview;
    }

    public Object getChoreography() {
        return choreography;
    }

    public void setChoreography(Object choreography) {
        this.choreography = choreography;
    }

    public Object getConferenceAbstract() {
        return conferenceAbstract;
    }

    public void setConferenceAbstract(Object conferenceAbstract) {
        this.conferenceAbstract = conferenceAbstract;
    }

    /**
     * Returns the bound ConferencePaper, or null when the JSON had no conference-paper key or sent
     * null for it.
     */
    public ConferencePaper getConferencePaper() {
        return conferencePaper;
    }

    /**
     * Replaces the whole nested object; passing null clears it.
     */
    public void setConferencePaper(ConferencePaper conferencePaper) {
        this.conferencePaper = conferencePaper;
    }

    public Object getConferencePoster() {
        return conferencePoster;
    }

    public void setConferencePoster(Object conferencePoster) {
        this.conferencePoster = conferencePoster;
    }

    public Object getCuratorialMuseumExhibition() {
        return curatorialMuseumExhibition;
    }

    public void setCuratorialMuseumExhibition(Object curatorialMuseumExhibition) {
        this.curatorialMuseumExhibition = curatorialMuseumExhibition;
    }

    public Object getDataSet() {
        return dataSet;
    }

    public void setDataSet(Object dataSet) {
        this.dataSet = dataSet;
    }

    public Object getDictionaryEntry() {
        return dictionaryEntry;
    }

    public void setDictionaryEntry(Object dictionaryEntry) {
        this.dictionaryEntry = dictionaryEntry;
    }

    public Object getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(Object disclosure) {
        this.disclosure = disclosure;
    }

    public Object getDissertation() {
        return dissertation;
    }

    public void setDissertation(Object dissertation) {
        this.dissertation = dissertation;
    }

    public Object getEditedBook() {
        return editedBook;
    }

    public void setEditedBook(Object editedBook) {
        this.editedBook = editedBook;
    }

    public Object getEncyclopediaEntry() {
        return encyclopediaEntry;
    }

    public void setEncyclopediaEntry(Object encyclopediaEntry) {
        this.encyclopediaEntry = encyclopediaEntry;
    }

    public Object getExhibitionCatalogue() {
        return exhibitionCatalogue;
    }

    public void setExhibitionCatalogue(Object exhibitionCatalogue) {
        this.exhibitionCatalogue = exhibitionCatalogue;
    }

    /**
     * Returns 0 both for a record whose id is 0 and for one whose id was never sent.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getInvention() {
        return invention;
    }

    public void setInvention(Object invention) {
        this.invention = invention;
    }

    public Object getJournalArticle() {
        return journalArticle;
    }

    public void setJournalArticle(Object journalArticle) {
        this.journalArticle = journalArticle;
    }

    public Object getJournalIssue() {
        return journalIssue;
    }

    public void setJournalIssue(Object journalIssue) {
        this.journalIssue = journalIssue;
    }

    /**
     * Returns the Date instance held by the field, not a copy, so a caller that changes it changes
     * this Output too.
     */
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Stores the caller's Date instance directly, so later changes to that object show up here.
     */
    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public Object getLicense() {
        return license;
    }

    public void setLicense(Object license) {
        this.license = license;
    }

    public Object getLightDesign() {
        return lightDesign;
    }

    public void setLightDesign(Object lightDesign) {
        this.lightDesign = lightDesign;
    }

    public Object getLitigation() {
        return litigation;
    }

    public void setLitigation(Object litigation) {
        this.litigation = litigation;
    }

    public Object getMagazineArticle() {
        return magazineArticle;
    }

    public void setMagazineArticle(Object magazineArticle) {
        this.magazineArticle = magazineArticle;
    }

    public Object getManual() {
        return manual;
    }

    public void setManual(Object manual) {
        this.manual = manual;
    }

    public Object getMusicalComposition() {
        return musicalComposition;
    }

    public void setMusicalComposition(Object musicalComposition) {
        this.musicalComposition = musicalComposition;
    }

    public Object getMusicalPerformance() {
        return musicalPerformance;
    }

    public void setMusicalPerformance(Object musicalPerformance) {
        this.musicalPerformance = musicalPerformance;
    }

    public Object getNewsletterArticle() {
        return newsletterArticle;
    }

    public void setNewsletterArticle(Object newsletterArticle) {
        this.newsletterArticle = newsletterArticle;
    }

    public Object getNewspapperArticle() {
        return newspapperArticle;
    }

    public void setNewspapperArticle(Object newspapperArticle) {
        this.newspapperArticle = newspapperArticle;
    }

    public Object getOnlineResource() {
        return onlineResource;
    }

    public void setOnlineResource(Object onlineResource) {
        this.onlineResource = onlineResource;
    }

    public Object getOtherOutput() {
        return otherOutput;
    }

    public void setOtherOutput(Object otherOutput) {
        this.otherOutput = otherOutput;
    }

    public OutputCategory getOutputCategory() {
        return outputCategory;
    }

    /**
     * Replaces the category object as a whole; the old instance's fields are not merged into the
     * new one.
     */
    public void setOutputCategory(OutputCategory outputCategory) {
        this.outputCategory = outputCategory;
    }

    public OutputType getOutputType() {
        return outputType;
    }

    public void setOutputType(OutputType outputType) {
        this.outputType = outputType;
    }

    /**
     * Returns whatever runtime type Jackson chose for patent. Check with instanceof before
     * casting, because a JSON object and a JSON string produce different classes.
     */
    public Object getPatent() {
        return patent;
    }

    public void setPatent(Object patent) {
        this.patent = patent;
    }

    public Object getPerformanceArt() {
        return performanceArt;
    }

    public void setPerformanceArt(Object performanceArt) {
        this.performanceArt = performanceArt;
    }

    public Object getPrefacePostface() {
        return prefacePostface;
    }

    public void setPrefacePostface(Object prefacePostface) {
        this.prefacePostface = prefacePostface;
    }

    /**
     * Returns the text exactly as received, which may be null.
     */
    public String getPrivacyLevel() {
        return privacyLevel;
    }

    public void setPrivacyLevel(String privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public Object getRadioTvProgram() {
        return radioTvProgram;
    }

    public void setRadioTvProgram(Object radioTvProgram) {
        this.radioTvProgram = radioTvProgram;
    }

    public Object getRegisteredCopyright() {
        return registeredCopyright;
    }

    public void setRegisteredCopyright(Object registeredCopyright) {
        this.registeredCopyright = registeredCopyright;
    }

    public Object getReport() {
        return report;
    }

    public void setReport(Object report) {
        this.report = report;
    }

    public Object getResearchTechnique() {
        return researchTechnique;
    }

    public void setResearchTechnique(Object researchTechnique) {
        this.researchTechnique = researchTechnique;
    }

    public Object getScript() {
        return script;
    }

    public void setScript(Object script) {
        this.script = script;
    }

    public Object getSetDesign() {
        return setDesign;
    }

    public void setSetDesign(Object setDesign) {
        this.setDesign = setDesign;
    }

    public Object getShortFiction() {
        return shortFiction;
    }

    public void setShortFiction(Object shortFiction) {
        this.shortFiction = shortFiction;
    }

    public Object getSoundDesign() {
        return soundDesign;
    }

    public void setSoundDesign(Object soundDesign) {
        this.soundDesign = soundDesign;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Object getSpinOffCompany() {
        return spinOffCompany;
    }

    public void setSpinOffCompany(Object spinOffCompany) {
        this.spinOffCompany = spinOffCompany;
    }

    public Object getStandardOrPolicy() {
        return standardOrPolicy;
    }

    public void setStandardOrPolicy(Object standardOrPolicy) {
        this.standardOrPolicy = standardOrPolicy;
    }

    public Object getTechnicalStandard() {
        return technicalStandard;
    }

    public void setTechnicalStandard(Object technicalStandard) {
        this.technicalStandard = technicalStandard;
    }

    public Object getTest() {
        return test;
    }

    public void setTest(Object test) {
        this.test = test;
    }

    public Object getTheatric() {
        return theatric;
    }

    public void setTheatric(Object theatric) {
        this.theatric = theatric;
    }

    public Object getTrademark() {
        return trademark;
    }

    public void setTrademark(Object trademark) {
        this.trademark = trademark;
    }

    public Object getTranslation() {
        return translation;
    }

    public void setTranslation(Object translation) {
        this.translation = translation;
    }

    public Object getVideoRecording() {
        return videoRecording;
    }

    public void setVideoRecording(Object videoRecording) {
        this.videoRecording = videoRecording;
    }

    public Object getVisualArtwork() {
        return visualArtwork;
    }

    public void setVisualArtwork(Object visualArtwork) {
        this.visualArtwork = visualArtwork;
    }

    public Object getWebsite() {
        return website;
    }

    public void setWebsite(Object website) {
        this.website = website;
    }

    /**
     * Like every Object getter here, this returns the structure Jackson built rather than a copy.
     * Edits to a returned map or list change this Output.
     */
    public Object getWorkingPaper() {
        return workingPaper;
    }

    public void setWorkingPaper(Object workingPaper) {
        this.workingPaper = workingPaper;
    }

    /**
     * Named isFavorite rather than getFavorite, a form Jackson accepts for a boolean property.
     * favorite is therefore still read and written under the key "favorite".
     */
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Setter for the same favorite property. It takes a primitive, so it cannot record a null.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

}
