package com.fenrolin.jiejing.base;

import androidx.core.content.FileProvider;

/**
 * 清单中的 FileProvider（com.fenrolin.jiejing.myfileprovider，路径见 res/xml/file_paths.xml）
 */
public class MyFileProvider extends FileProvider {
}
