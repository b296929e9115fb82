/*
 * Concrete model that adds nothing; all accessors come from BaseFileStore.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseFileStore;

public class FileStore extends BaseFileStore<FileStore> {
}
