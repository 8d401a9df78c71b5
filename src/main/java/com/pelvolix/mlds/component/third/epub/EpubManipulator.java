package com.pelvolix.mlds.component.third.epub;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * An opened EPUB book: reads it with epublib, extracts its files (pages, styles, images) to a
 * folder of the app's files dir so the pages can be shown from there, and gives the table of
 * contents and the pages in reading (spine) order as file:// urls.
 *
 * A book may hold the same text in several languages, one page file per language named
 * NAME_LANG.xhtml (e.g. chapter1_en.xhtml, chapter1_it.xhtml): getLanguages lists them, and a
 * manipulator made for one language has only that language's pages.
 */
public class EpubManipulator {
	/**
	 * Captures the two- or three-letter suffix before the extension: chapter1_en.xhtml gives en
	 * and ch_ita.htm gives ita, while chapter1.xhtml gives no language.
	 */
	private static final Pattern LANGUAGE_PAGE = Pattern.compile("_([a-zA-Z]{2,3})\\.x?html?$");

	private final String fileName;
	private final File folder;
	private final List<String> spineHrefs = new ArrayList<String>();
	private final List<ContentItem> children;
	private final List<String> pages = new ArrayList<String>();

	public EpubManipulator(String fileName, Context context) throws IOException {
		this.fileName = fileName;
		Book book;
		InputStream in = new FileInputStream(fileName);
		try {
			book = new EpubReader().readEpub(in);
		} finally {
			in.close();
		}
		// epublib logs and returns an empty book for a zip that holds no EPUB: no readable book
		if (book.getSpine().isEmpty()) {
			throw new IOException("no pages in " + fileName);
		}
		// The same path always maps to the same folder, so reopening a book writes over the files
		// from its last extraction.
		folder = new File(context.getFilesDir(), "epub" + File.separator
				+ Integer.toHexString(new File(fileName).getAbsolutePath().hashCode()));
		extract(book);
		// Spine references without a resource are skipped, so spineHrefs, and with it every page
		// index, counts only pages that exist.
		for (SpineReference reference : book.getSpine().getSpineReferences()) {
			if (reference.getResource() != null) {
				spineHrefs.add(reference.getResource().getHref());
			}
		}
		children = toContentItems(book.getTableOfContents().getTocReferences());
		choosePages(null);
	}

	/** The same book (sharing its extracted files) showing only the pages of one language. */
	public EpubManipulator(EpubManipulator book, String language) {
		fileName = book.fileName;
		folder = book.folder;
		spineHrefs.addAll(book.spineHrefs);
		children = book.children;
		choosePages(language);
	}

	/** Writes every resource of the book under folder, at its href. */
	private void extract(Book book) throws IOException {
		// The separator is appended so that a sibling folder whose name merely starts with the
		// same text, such as epub/ab12x beside epub/ab12, fails the prefix test.
		String root = folder.getCanonicalPath() + File.separator;
		for (Resource resource : book.getResources().getAll()) {
			File file = new File(folder, resource.getHref());
			// An href must not lead out of the book's folder (e.g. through "../").
			if (!file.getCanonicalPath().startsWith(root)) {
				continue;
			}
			// An href may contain subfolders, such as Text/ch1.xhtml, so the parent folders are
			// created first.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(resource.getData());
			} finally {
				out.close();
			}
		}
	}

	private List<ContentItem> toContentItems(List<TOCReference> references) {
		List<ContentItem> items = new ArrayList<ContentItem>();
		if (references == null) {
			return items;
		}
		for (TOCReference reference : references) {
			// getCompleteHref keeps the fragment, so a contents entry can point at an anchor
			// inside a page.
			String url = reference.getResource() == null ? null : toUrl(reference.getCompleteHref());
			items.add(new ContentItem(reference.getTitle(), url, toContentItems(reference.getChildren())));
		}
		return items;
	}

	/** Keeps the spine pages of the language (all pages for null). */
	private void choosePages(String language) {
		// Cleared first so the list reflects only the latest language choice.
		pages.clear();
		for (String href : spineHrefs) {
			if (language == null || language.equals(languageOf(href))) {
				pages.add(toUrl(href));
			}
		}
	}

	/**
	 * Returns null for a page without a language suffix, so a per-language manipulator leaves such
	 * pages out.
	 */
	private static String languageOf(String href) {
		Matcher matcher = LANGUAGE_PAGE.matcher(href);
		return matcher.find() ? matcher.group(1) : null;
	}

	private String toUrl(String href) {
		return "file://" + new File(folder, href).getAbsolutePath();
	}

	public String getFileName() {
		return fileName;
	}

	/** The table of contents. */
	public List<ContentItem> getChildren() {
		return children;
	}

	/** How many pages the book has (in this manipulator's language). */
	public int getPageSize() {
		return pages.size();
	}

	/** The url of the page at a position of the reading order, or null outside it. */
	public String getSpineElementPath(int index) {
		if (index < 0 || index >= pages.size()) {
			return null;
		}
		return pages.get(index);
	}

	/** The position of a page url (its anchor ignored) in the reading order, or -1. */
	public int getSpineIndex(String url) {
		// The anchor is cut so that page.xhtml#sec2 finds the entry for page.xhtml.
		return url == null ? -1 : pages.indexOf(withoutAnchor(url));
	}

	/** The languages the book's pages are written in; empty for a book in one language. */
	public String[] getLanguages() {
		// The LinkedHashSet drops repeats and keeps the order of first appearance: for the spine
		// chapter1_en, chapter1_it, chapter2_en, the result is en, it.
		Set<String> languages = new LinkedHashSet<String>();
		for (String href : spineHrefs) {
			String language = languageOf(href);
			if (language != null) {
				languages.add(language);
			}
		}
		return languages.toArray(new String[languages.size()]);
	}

	/**
	 * Package-visible because the navigator and SplitPanel compare and load pages by their url
	 * without the fragment.
	 */
	static String withoutAnchor(String url) {
		int anchor = url.indexOf('#');
		return anchor < 0 ? url : url.substring(0, anchor);
	}
}
