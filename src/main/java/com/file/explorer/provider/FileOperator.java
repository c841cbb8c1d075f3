/*
 * Carries out a file manager's actions (new folder or file, cut, copy, extract, compress,
 * uncompress, rename, delete) on the file system and on entries inside zip archives, through
 * zip4j. Create, rename and delete act at once; when the write-external-storage permission is
 * missing, they defer the same work until the permission request calls back, and deferred errors
 * become toasts. Transfer actions return a FileTransaction that does nothing until execute gets a
 * destination TrailNode, and results reach callbacks through succeed or fail. Multi-item transfers
 * walk a chain of FileState nodes through a ReplaySubject: the transfer step runs on the IO
 * scheduler and the main thread asks the user about name conflicts. Without permission, a cut or
 * copy is wrapped in StateFileTransaction, which holds execute until the permission result
 * arrives, in either order.
 */
package com.file.explorer.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.util.file.FileUtil;
import androidx.fragment.app.Fragment;

import arch.talent.permissions.PermissionCallbacks;
import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.Request;
import arch.talent.permissions.impls.DefaultUIFactory;

import com.file.explorer.R;
import com.file.explorer.archive.Archives;
import com.file.explorer.dialog.CommonDialogs;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.rx.Callback3;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.trail.TrailNode;

import explorer.common.app.open.DocumentOpener;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.ZipParameters;

/**
 * 文件操作器，支持以下三种执行者：
 * <ul>
 * <li>当执行者为{@link android.app.Activity}时</li>
 * <li>当执行者为{@link androidx.fragment.app.Fragment}时</li>
 * <li>当执行者为{@link android.app.Fragment}时</li>
 * </ul>
 * */
public final class FileOperator implements FileOperation {


    /**
     * The Activity or Fragment that requests permission; it is read only to pick the permission
     * request builder, and only the three constructors set it.
     */
    private final Object target;

    public FileOperator(Activity target) {
        this.target = target;
    }

    public FileOperator(Fragment target) {
        this.target = target;
    }

    public FileOperator(android.app.Fragment target) {
        this.target = target;
    }

    /**
     * Without permission the folder is made later, from the permission success callback, and this
     * method returns at once; either way the result is shown as a toast, never returned.
     */
    @Override
    public void createFolder(@NonNull TrailNode trail, String folderName) {
        if (lacksStoragePermission()) {
            runWithStoragePermission(() -> makeFolder(trail, folderName));
            return;
        }
        // 新建目录
        makeFolder(trail, folderName);
    }

    /**
     * Same deferral as createFolder; makeFile reports success, failure or an IOException message
     * by toast.
     */
    @Override
    public void createFile(@NonNull TrailNode trail, String fileName) {
        if (lacksStoragePermission()) {
            runWithStoragePermission(() -> makeFile(trail, fileName));
            return;
        }
        makeFile(trail, fileName);
    }

    /**
     * Only the first field decides between archive and file system, so every field in the list is
     * expected to be of the same kind and, for archives, in the same archive. An empty list or an
     * id without an archive path throws IllegalArgumentException, and a FileNotFoundException from
     * the lookup is rethrown unchecked.
     */
    @Override
    public FileTransaction cut(Activity activity, List<DocumentField> fields) {
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField field = fields.get(0);
        if (field.isArchiveEntry()) {
            ParsedDocumentId id = ParsedDocumentId.parse(field.documentId);
            if (id.archivePath == null) {
                throw new IllegalArgumentException();
            }
            // 获取操作的压缩文件句柄
            try {
                File file = FileExplorerCore.getInstance().getFile(id.archivePath);
                ZipFile zipFile = new ZipFile(file);
                // 从压缩包中剪切文档项
                return new ExtractCutTransactions(activity, zipFile, fields);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        // 从文件系统剪切选中文档项
        CutFileTransaction transaction = new CutFileTransaction(activity, fields);
        if (lacksStoragePermission()) {
            // The wrapper is returned at once; the request's success and failure runnables feed
            // permit(true) or permit(false), and the inner transaction runs only when both that
            // result and the node passed to execute are known.
            StateFileTransaction stateOrCallback = new StateFileTransaction(transaction);
            requestStoragePermission(() -> stateOrCallback.permit(true), () -> stateOrCallback.permit(false));
            return stateOrCallback;
        }
        return transaction;
    }

    @Override
    public FileTransaction copy(Activity activity, List<DocumentField> fields) {
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        // Copying out of an archive is extraction, so this branch returns extract's transaction
        // and skips the permission check below.
        if (fields.get(0).isArchiveEntry()) {
            // 从压缩包中解压文档项
            return extract(activity, fields);
        }
        // 复制选中文档项
        CopyFileTransaction transaction = new CopyFileTransaction(activity, fields);
        if (lacksStoragePermission()) {
            StateFileTransaction stateOrCallback = new StateFileTransaction(transaction);
            requestStoragePermission(() -> stateOrCallback.permit(true), () -> stateOrCallback.permit(false));
            return stateOrCallback;
        }
        return transaction;
    }

    @Override
    public void open(Context context, DocumentField field) {
        // 打开文件
        DocumentOpener.open(context, field);
    }

    /**
     * Only the first field's document id locates the archive, so all fields must come from that
     * one archive; an empty list fails on get(0) with IndexOutOfBoundsException.
     */
    @Override
    public FileTransaction extract(Activity activity, List<DocumentField> fields) {
        ParsedDocumentId id = ParsedDocumentId.parse(fields.get(0).documentId);
        if (id.archivePath == null) {
            throw new IllegalArgumentException();
        }
        // 从压缩包中解压选中文档项
        try {
            File file = FileExplorerCore.getInstance().getFile(id.archivePath);
            ZipFile zipFile = new ZipFile(file);
            return new ExtractTransactions(activity, zipFile, fields);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * No permission check here; the transaction resolves the target folder only when execute is
     * called.
     */
    @Override
    public FileTransaction uncompress(Context context, DocumentField field) {
        // 解压缩文件项至当前文件系统目录中
        return new UncompressFileTransaction(context, field);
    }

    @Override
    public FileTransaction createCompressTransaction(Context context, List<DocumentField> fields) {
        return new CompressFileTransaction(context, fields);
    }

    @Override
    public void rename(DocumentField field, String newName) throws IOException {
        // In the deferred path, errors are told in a toast, as the caller has already returned.
        // The direct path throws them.
        if (lacksStoragePermission()) {
            // Only ZipException and FileNotFoundException become toasts in this runnable; the
            // IllegalArgumentException and UnsupportedOperationException that renameEntry throws
            // are not caught here.
            runWithStoragePermission(() -> {
                try {
                    renameEntry(field, newName);
                } catch (ZipException | FileNotFoundException e) {
                    SystemFunctions.toastMessage(e.getMessage());
                }
            });
            return;
        }
        renameEntry(field, newName);
    }

    /**
     * Accepts any list and changes nothing.
     */
    @Override
    public void discard(List<DocumentField> fields) {
        // now this api nothing to do
    }

    /**
     * 删除指定的文档项，
     *
     * @param fields 文档项集合
     * @throws IOException 抛出异常，当IO操作发生错误时
     */
    @Override
    public void delete(List<DocumentField> fields) throws IOException {
        // A ZipException from the deferred delete is told in a toast. The direct path throws it.
        if (lacksStoragePermission()) {
            runWithStoragePermission(() -> {
                try {
                    removeEntries(fields);
                } catch (ZipException e) {
                    SystemFunctions.toastMessage(e.getMessage());
                }
            });
            return;
        }
        removeEntries(fields);
    }

    /**
     * Zips the selected fields into one new archive inside the folder given to execute. The node
     * path must resolve to an existing directory, or fail is called with an
     * IllegalArgumentException before any name is chosen.
     */
    public static class CompressFileTransaction extends BasicFileTransaction {

        private final List<DocumentField> fields;
        private final Context context;

        private CompressFileTransaction(Context context, List<DocumentField> fields) {
            this.fields = fields;
            this.context = context;
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            // 获取压缩包输出的目录
            File dir;
            try {
                dir = FileExplorerCore.getInstance().getFile(node.path);
            } catch (FileNotFoundException e) {
                fail(new IllegalArgumentException(e));
                return;
            }
            if (!dir.exists()) {
                fail(new IllegalArgumentException("not found dir:"
                        + dir.getAbsolutePath()));
                return;
            }
            if (!dir.isDirectory()) {
                fail(new IllegalArgumentException("current path is not directory"));
                return;
            }
            // 仅单个文档项时，自动使用当前文档项的名称创建压缩包，无需弹出框让用户输入压缩包的名称
            // 而在多选文档时，需要让用户自己输入压缩包名称
            if (fields.size() == 1) {
                String name = FileUtil.getFileNameNoFormat(fields.get(0).displayName);
                compress(dir, name + ".zip");
            } else {
                String dialogTitle = Resource.getString(R.string.app_explorer_input_zip_name);
                String hint = Resource.getString(R.string.app_explorer_input_file_name);
                CommonDialogs.showInputDialog(context, dialogTitle, null, hint, new CommonDialogs.Callback() {
                    @Override
                    public void onResult(DialogInterface dialog, int which, @Nullable String text) {
                        // Cancel is reported as a CancellationException through fail, so callers
                        // see it on their error path.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            fail(new CancellationException());
                            return;
                        }
                        if (TextUtils.isEmpty(text)) {
                            fail(new IllegalArgumentException("file name is null"));
                            return;
                        }
                        if (text == null) {
                            text = Resource.getString(R.string.unknown_file_name);
                        }
                        // The suffix check is case-sensitive: "photos" becomes "photos.zip",
                        // "photos.zip" stays as is, and "photos.ZIP" becomes "photos.ZIP.zip".
                        if (!text.endsWith(".zip")) {
                            text = text + ".zip";
                        }
                        compress(dir, text);
                    }
                });
            }
        }

        /**
         * 把指定的当前文件列表{@link #fields}
         * 输出到{@param folder}目录中{@param name}指定的文件名称中
         * @param folder 压缩包输出目录
         * @param name 压缩包文件名称
         */
        private void compress(File folder, String name) {
            // Every zip4j call runs inside the Completable, so any exception thrown while adding
            // entries reaches onError and fail; the scheduling comes from
            // RxLifecycle.applySchedulerCompletable.
            Completable.create(emitter-> {
                File zipFile = new File(folder, name);
                // 自动分配文件名称
                zipFile = FileUtils.availableFile(zipFile);
                // 获取压缩参数
                ZipParameters parameters = new ZipParameters();
                // 创建压缩包文件对象
                ZipFile writer = new ZipFile(zipFile);
                // 遍历被压缩文件集合，并根据参数逐个输出到zip文件中
                for (DocumentField field : fields) {
                    File file = new File(field.path);
                    // A field whose path no longer exists is left out without an error, and the
                    // transaction still reports success.
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            // 输出目录和其下项目
                            writer.addFolder(file, parameters);
                        } else {
                            // 仅输出该项
                            writer.addFile(file, parameters);
                        }
                    }
                }
                emitter.onComplete();
            }).compose(RxLifecycle.applySchedulerCompletable())
            .subscribe(new Callback3() {
                /**
                 * Called once the operation completes.
                 */
                @Override
                public void onComplete() {
                    succeed();
                }

                /**
                 * Called once if the operation failed with an exception.
                 *
                 * @param e the exception that occured
                 */
                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    fail(e);
                }
            });
        }
    }

    /**
     * Extracts the whole archive at field.path into the folder given to execute; an encrypted
     * archive makes the user type a password, and extraction then runs again with it.
     */
    public static class UncompressFileTransaction extends BasicFileTransaction {

        private final DocumentField field;
        private final Context context;

        private UncompressFileTransaction(Context context, DocumentField field) {
            this.field = field;
            this.context = context;
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            // 获取解压缩文件的目录
            File directory;
            try {
                directory = FileExplorerCore.getInstance().getFile(node.path);
            } catch (FileNotFoundException e) {
                fail(e);
                return;
            }
            // The archive is opened straight from field.path, while the output folder goes through
            // FileExplorerCore; only that folder lookup can fail before extraction begins.
            ZipFile zipFile = new ZipFile(field.path);
            // 开始解压压缩包项
            uncompress(directory.getAbsolutePath(), zipFile, null);
        }

        /**
         * 解压压缩包至指定目录，
         * 压缩包设置了密码且未提供密码时，询问用户输入密码后重新解压。
         */
        private void uncompress(String output, ZipFile zipFile, String preInputPwd) {
            // The Maybe has three outcomes: onSuccess means a password is still needed, onComplete
            // means extraction finished, and onError carries any failure, including a wrong
            // password raised by extractAll.
            Maybe.<ZipFile>create(emitter -> {
                if (!zipFile.isValidZipFile()) {
                    // The check is repeated once after switching the reader to the GBK charset; if
                    // it still fails, the thrown exception reaches onError. The same ZipFile keeps
                    // this charset for the password retry.
                    zipFile.setCharset(Charset.forName("gbk"));
                    if (!zipFile.isValidZipFile()) {
                        throw new IllegalArgumentException("Invalidate zip file.");
                    }
                }
                if (zipFile.isEncrypted()) {
                    if (TextUtils.isEmpty(preInputPwd)) {
                        // 需要密码，交由用户输入
                        emitter.onSuccess(zipFile);
                        return;
                    }
                    // The password is set on the same ZipFile instance that the dialog retry
                    // passes back in.
                    zipFile.setPassword(preInputPwd.toCharArray());
                }
                zipFile.extractAll(output);
                emitter.onComplete();
            }).compose(RxLifecycle.applySchedulerMaybe())
            .subscribe(new MaybeObserver<ZipFile>() {
                // Kept from onSubscribe so that a cancel or an empty password in the dialog can
                // dispose this run before reporting failure.
                private Disposable disposable;
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    disposable = d;
                }

                @Override
                public void onSuccess(@io.reactivex.annotations.NonNull ZipFile zipFile) {
                    String dialogTitle = Resource.getString(R.string.app_explorer_input_zip_password_tips);
                    String message = field.displayName;
                    // Only the negative and positive buttons are handled; any other value leaves
                    // the transaction pending with no callback.
                    CommonDialogs.showPasswordDialog(context, dialogTitle, message, (dialog, which, pwd) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                disposable.dispose();
                                fail(new CancellationException());
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // 设置密码不能为空，否则提示用户输入解压缩密码
                                if (TextUtils.isEmpty(pwd)) {
                                    disposable.dispose();
                                    fail(new IllegalArgumentException("Unknown zip password."));
                                    break;
                                }
                                // 重新处理压缩包的解压缩流程
                                uncompress(output, zipFile, pwd);
                                break;
                        }
                    });
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    // 有错误，直接报
                    fail(e);
                }

                @Override
                public void onComplete() {
                    // 全部解压缩完成，告诉调用者完成
                    succeed();
                }
            });
        }
    }

    /**
     * Moves each item into the destination. transfer returns true only when a directory meets an
     * existing directory of the same name in MODE_SKIP, which asks the user; states start in
     * MODE_SKIP, so that first clash always asks. A file goes straight to FileUtils.moveFile with
     * no conflict check here.
     */
    public static class CutFileTransaction extends FileStateTransaction {

        private CutFileTransaction(Context context,
                                   List<DocumentField> fields) {
            super(context, fields);
        }

        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            File src = state.file;
            File toDest = new File(dest, state.name);
            if (src.isDirectory() && toDest.exists()) {
                // 剪切目标目录时，如果需要剪切目标文件，还需要根据处理模式进行
                // 1.目标系统简单跳过目标目录中同名文件（不剪切同名文件及其孙子项）
                if (state.conflictMode == FileState.MODE_SKIP) {
                    // 跳过此项
                    return true;
                }
                // 2.目标系统覆盖文件（先删除原有同名文件及其孙子项，后剪切）
                if (state.conflictMode == FileState.MODE_REPLACE) {
                    // After a replace choice the old destination tree is removed first, so the
                    // move does not merge into it; MODE_RENAME skips both branches and moves under
                    // the new name.
                    FileUtils.deleteFile(toDest);
                }
            }
            // 剪切文件
            FileUtils.moveFile(src, toDest);
            return false;
        }
    }

    /**
     * Copies each item into the destination, with the same conflict rule as cut: only an existing
     * directory in MODE_SKIP returns true and asks the user.
     */
    public static class CopyFileTransaction extends FileStateTransaction {

        private CopyFileTransaction(Context context,
                                    List<DocumentField> fields) {
            super(context, fields);
        }

        /**
         * 1. 目标系统简单跳过当前目录下已经存在的同名文件，不操作子项并跳过本项告诉调用者;<p></p>
         * 2. 目标系统替换当前目录下已经存在的同名文件，操作时先删除目标系统中的旧文件夹特殊项及其孙子项，然后复制本项文档项，并递归复制其孙子项;<p></p>
         */
        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            File toDest = new File(dest, state.name);
            File src = state.file;
            if (src.isDirectory()) {
                if (toDest.exists()) {
                    // 复制目标目录时，如果目标中已存在同名目录，还需要根据处理模式进行
                    // 1.目标系统简单跳过目标目录中同名文件（不复制同名文件及其孙子项）
                    if (state.conflictMode == FileState.MODE_SKIP) {
                        // 跳过此项
                        return true;
                    }
                    // 2.目标系统覆盖文件（先删除原有同名文件及其孙子项，后复制）
                    if (state.conflictMode == FileState.MODE_REPLACE) {
                        FileUtils.deleteFile(toDest);
                    }
                }
                // 复制整个目录树
                FileUtils.copyDirectory(src, toDest);
            } else {
                // 执行简单复制单个文件
                FileUtils.copyFile(src, toDest);
            }
            return false;
        }
    }

    /**
     * Extracts like ExtractTransactions, then removes each extracted entry from the archive one
     * item at a time, so a cancel part way leaves the earlier entries already removed. A skipped
     * item stays in the archive.
     */
    public static class ExtractCutTransactions extends ExtractTransactions {

        private ExtractCutTransactions(Context context,
                                       ZipFile zipFile,
                                       List<DocumentField> fields) {
            super(context, zipFile, fields);
        }

        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            // 解压文件项至指定的目录
            boolean isSkip = super.transfer(dest, state);
            if (!isSkip) {
                // 解压成功，删除源文件项
                zipFile.removeFile(state.getPath());
            }
            return isSkip;
        }
    }

    /**
     * Extracts archive entries to a folder. field.path is an entry path inside the archive rather
     * than a disk file, so createState builds path-backed states and transfer passes
     * state.getPath() to zip4j.
     */
    public static class ExtractTransactions extends FileStateTransaction {

        /**
         * Public so that ExtractCutTransactions can remove entries from the same open archive
         * after extracting them.
         */
        public final ZipFile zipFile;

        private ExtractTransactions(Context context,
                                    ZipFile zipFile,
                                    List<DocumentField> fields) {
            super(context, fields);
            this.zipFile = zipFile;
        }

        @Override
        public boolean transfer(File dest, FileState state) throws IOException {
            // 目标系统简单跳过压缩文件中同名文件（不解压同名文件）
            if (state.isDirectory) {
                // Only directory entries can clash and ask the user; file entries are written
                // under the name FileUtils.availableFile returns for the destination, so they
                // always return false.
                File toDest = new File(dest, state.name);
                if (toDest.exists()) {
                    if (state.conflictMode == FileState.MODE_SKIP) {
                        // 跳过此项
                        return true;
                    }
                    // 目标系统覆盖文件（先删除原有同名文件后解压）
                    // 2.目标系统覆盖文件（先删除原有同名文件及其孙子项，后解压）
                    if (state.conflictMode == FileState.MODE_REPLACE) {
                        FileUtils.deleteFile(toDest);
                    }
                }
                // state.name is passed as the new name, so after a rename choice the directory
                // lands under the name the user chose.
                extractEntry(state.getPath(), dest.getAbsolutePath(), state.name);
            } else {
                // 解压文件项至指定的目录
                String name = FileUtils.availableFile(new File(dest, state.name)).getName();
                zipFile.extractFile(state.getPath(),
                        dest.getAbsolutePath(),
                        name);
            }
            return false;
        }

        /**
         * If zip4j throws anything while extracting, the same entry is extracted again through
         * Archives.extract using the archive's File; an exception from that second attempt goes to
         * the caller.
         */
        private void extractEntry(String zipPath,
                                  String output, String rename) throws IOException {
            try {
                zipFile.extractFile(zipPath, output, rename);
            } catch (Throwable t) {
               Archives.extract(new File(output), zipFile.getFile(), zipPath, rename);
            }
        }

        /**
         * States start in MODE_SKIP, as in the base class, so an existing directory with the same
         * name always asks first.
         */
        @Override
        public FileState createState(FileState parent, DocumentField field) {
            // 类型为0的文档项为目录
            return new FileState(parent,
                    field.path, FileState.MODE_SKIP,
                    field.displayName, field.type == DocumentField.TYPE_FOLDER);
        }
    }

    /**
     * Runs a list of items one after another. Each item becomes a FileState; transfer handles it
     * on the IO scheduler and either pushes the next state into the subject or, when it returns
     * true, lets the state through to the main thread, where a conflict dialog pushes the user's
     * choice back in. The run succeeds when the last state completes the subject and fails on any
     * error or on cancel.
     */
    public static abstract class FileStateTransaction extends BasicFileTransaction {

        private final Subject<FileState> states;
        private final Context context;
        private final List<DocumentField> fields;

        /**
         * The subscription of the current run; execute disposes an earlier one, and the cancel
         * button disposes it before reporting failure.
         */
        private Disposable disposable = null;

        private FileStateTransaction(Context context, List<DocumentField> fields) {
            this.fields = fields;
            this.context = context;
            // 保存事件等待RxJava主动拉取
            this.states = ReplaySubject.create();
        }

        @Override
        public final void execute(@NonNull TrailNode node) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // 获取目标目录下的文件句柄
            File dest;
            try {
                dest = FileExplorerCore.getInstance().getFile(node.path);
            } catch (FileNotFoundException e) {
                fail(e);
                return;
            }
            if (!dest.exists()) {
                fail(new IllegalArgumentException("Dir for path(" + dest.getAbsolutePath() + ") not exist"));
                return;
            }
            if (!dest.isDirectory()) {
                fail(new IllegalArgumentException("Path(" + dest.getAbsolutePath() + ") is not a directory"));
                return;
            }
            // An empty list succeeds at once, before any subscription is made.
            if (fields.isEmpty()) {
                succeed();
                return;
            }
            // 构造链表状态，每项指向下一个待处理项
            FileState state = null;
            // 使用现有数据进行初始状态构造;
            for (int i = fields.size() - 1; i >= 0; i--) {
                DocumentField field = fields.get(i);
                state = createState(state, field);
            }
            FileState owner = state;
            states.observeOn(Schedulers.io())
                .filter(current -> {
                    // 将这些待复制文件/文件(夹)项逐个恢复到目标目录
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        throw new RuntimeException("IO operation on main thread");
                    }
                    // transfer returns true only for a conflict that needs the user's choice; this
                    // state then passes the filter and goes to onNext.
                    if (transfer(dest, current)) {
                        // 目标中已存在同名目录，交由用户选择处理方式
                        return true;
                    }
                    // 本项处理完成，通知下一项数据
                    if (current.parent != null) {
                        // The next state is pushed from inside the filter; observeOn queues it, so
                        // it is handled only after this state's filter returns, one item at a
                        // time.
                        states.onNext(current.parent);
                    } else {
                        // 无后续节点，直接发射最终结果
                        states.onComplete();
                    }
                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileState>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposable = d;
                        // 分发第一项数据（启动处理）
                        states.onNext(owner);

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull FileState state) {
                        // Only one conflict is open at a time: nothing is pushed while the dialog
                        // is shown, so the run waits until the user's choice pushes a new state or
                        // completes the subject.
                        CommonDialogs.showConflictDialog(context, dest, state.name, (dialog, which, newName)-> {
                            dialog.dismiss();
                            // 0:重命名 1:覆盖 2:使用输入的新名称 3:跳过
                            switch (which) {
                                case CommonDialogs.CONFLICT_RENAME:
                                    // Rename takes the first free name in the destination, as the dialog offers it
                                    states.onNext(FileState.asRenamedTo(state,
                                            FileUtils.availableFile(new File(dest, state.name)).getName()));
                                    break;
                                case CommonDialogs.CONFLICT_REPLACE:
                                    // In MODE_REPLACE, transfer deletes the existing destination
                                    // directory before writing. For a file-backed state the name
                                    // becomes the source File's name rather than the display name.
                                    states.onNext(FileState.asReplaced(state));
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                    fail(new CancellationException());
                                    break;
                                case CommonDialogs.CONFLICT_NEW_NAME:
                                    if (newName == null) {
                                        throw new IllegalArgumentException("new folder name is null.");
                                    }
                                    states.onNext(FileState.asRenamedTo(state, newName));
                                    break;
                                case CommonDialogs.CONFLICT_SKIP:
                                    // 跳过本项文档项和其下子项
                                    if (state.parent != null) {
                                        states.onNext(state.parent);
                                    } else {
                                        // 无后续节点，直接发射最终结果
                                        states.onComplete();
                                    }
                                    break;
                            }
                        });
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        fail(e);
                    }

                    @Override
                    public void onComplete() {
                        succeed();
                    }
                });
        }

        /**
         * The default state is file-backed and in MODE_SKIP; ExtractTransactions overrides this
         * for archive entries.
         */
        public FileState createState(FileState parent, DocumentField field) {
            return FileState.of(parent, field);
        }

        /**
         * Runs on the IO scheduler. Return true to stop on this state and ask the user, false once
         * the item is done; an IOException ends the whole run through fail.
         */
        public abstract boolean transfer(File dest, FileState state) throws IOException;
    }

    /**
     * Holds a transaction until the permission result is known. Whichever comes first, execute or
     * permit, the second one dispatches: execute then permit(true) runs the stored node, while
     * permit(true) then execute runs the node directly.
     */
    public static class StateFileTransaction extends BasicFileTransaction {

        private final FileTransaction inner;

        /**
         * Tells permit whether execute has already stored a node; before that, permit only records
         * the result.
         */
        private boolean nodeReceived = false;

        /**
         * null while the permission request is still open; true or false once it has called back.
         */
        private Boolean permitted = null;

        private TrailNode pendingNode;

        private StateFileTransaction(FileTransaction inner) {
            this.inner = inner;
        }

        @Override
        public void addCallback(Callback callback) {
            // The callback is added to both so that the inner transaction's result and this
            // wrapper's own permission failure reach the same caller.
            super.addCallback(callback);
            inner.addCallback(callback);
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            nodeReceived = true;
            // 获取权限中
            if (permitted == null) {
                pendingNode = node;
                return;
            }
            dispatch(node);
        }

        public void permit(boolean success) {
            permitted = success;
            if (!nodeReceived) {
                return;
            }
            dispatch(pendingNode);
        }

        private void dispatch(@NonNull TrailNode node) {
            if (permitted) {
                inner.execute(node);
            } else {
                fail(new RuntimeException("access permission failed"));
            }
        }
    }

    /**
     * No failure runnable is passed, so a denied permission simply never runs the work.
     */
    private void runWithStoragePermission(@NonNull Runnable success) {
        requestStoragePermission(success, null);
    }

    /**
     * The builder is chosen by the runtime type of target; the success runnable is passed into the
     * builder chain and is also run from callback a when its ongoing flag is true, while callback
     * b runs failure only when one was given.
     */
    private void requestStoragePermission(@NonNull Runnable success,
                                          @Nullable Runnable failure) {
        Request.Builder builder;
        if (this.target instanceof Activity) {
            builder = PermissionsDog.g().p((Activity) this.target);
        } else if (this.target instanceof Fragment) {
            builder = PermissionsDog.g().q((Fragment) this.target);
        } else if (this.target instanceof android.app.Fragment) {
            builder = PermissionsDog.g().o((android.app.Fragment) this.target);
        } else {
            throw new IllegalArgumentException("wrong type of target:" + this.target.getClass());
        }
        builder.C(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .y(DefaultUIFactory.g(Resource.getString(R.string.app_card_no_storage_permission)))
                .g(24)
                .g(8192)
                .D(success)
                .m(new PermissionCallbacks() {
                    @Override
                    public void a(int permissionCode,
                                  @NonNull List<String> permissions,
                                  boolean ongoing) {
                        if (ongoing) {
                            success.run();
                        }
                    }

                    @Override
                    public void b(int permissionCode,
                                  @NonNull List<String> granted,
                                  @NonNull List<String> denied) {
                        if (failure != null) {
                            failure.run();
                        }
                    }
                })
                .l()
                .f();
    }


    /**
     * Base for all transactions here: it keeps a chain of callbacks, and fail and succeed do
     * nothing when none is added. Its private constructor limits subclasses to the nested classes
     * in this file.
     */
    public static class BasicFileTransaction implements FileTransaction {

        private Callback callback;

        private BasicFileTransaction() {
        }

        @Override
        public void addCallback(Callback callback) {
            // Each call wraps the previous chain, so callbacks run in the order they were added:
            // adding X then Y gives Wrapper(Wrapper(null, X), Y), which calls X before Y.
            this.callback = new CallbackWrapper(this.callback, callback);
        }

        /**
         * Operate do something on file.
         */
        @Override
        public void execute(@NonNull TrailNode node) { }

        public final void fail(Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }

        public final void succeed() {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Calls first and then second for each event, skipping a null half, which lets
     * BasicFileTransaction grow its chain one callback at a time.
     */
    public static class CallbackWrapper implements FileTransaction.Callback {

        private final FileTransaction.Callback first;
        private final FileTransaction.Callback second;

        private CallbackWrapper(FileTransaction.Callback first, FileTransaction.Callback second) {
            this.first = first;
            this.second = second;
        }

        /**
         * Called once if the operation failed with an exception.
         *
         * @param t the exception that occured
         */
        @Override
        public void onError(@io.reactivex.annotations.NonNull Throwable t) {
            if (this.first != null) {
                this.first.onError(t);
            }
            if (this.second != null) {
                this.second.onError(t);
            }
        }

        /**
         * Called once the operation completes.
         */
        @Override
        public void onSuccess() {
            if (this.first != null) {
                this.first.onSuccess();
            }
            if (this.second != null) {
                this.second.onSuccess();
            }
        }
    }

    /**
     * An immutable step in the transfer chain. A file-backed state has file set and path null; a
     * path-backed state, used for archive entries, has file null and keeps an entry path. The as*
     * factories keep parent, so a retried item still leads on to the same next item.
     */
    public static class FileState {

        /**
         * transfer treats MODE_SKIP with an existing destination directory as a question for the
         * user, MODE_REPLACE as "delete the old one first", and MODE_RENAME as writing under name.
         */
        public static final int MODE_SKIP = 0x0;
        public static final int MODE_REPLACE = 0x1;
        public static final int MODE_RENAME = 0x2;

        public final FileState parent;
        public final File file;
        public final int conflictMode;
        public final String name;
        public final boolean isDirectory;
        public final String path;

        public static FileState of(FileState parent, DocumentField field) {
            return new FileState(parent,
                    new File(field.path), MODE_SKIP, field.displayName);
        }

        /**
         * For a file-backed state the name is reset to the source File's name.
         */
        public static FileState asRenamed(FileState old) {
            if (old.file == null) {
                return new FileState(old.parent,
                        old.path, MODE_RENAME, old.name, old.isDirectory);
            }
            return new FileState(old.parent, old.file, MODE_RENAME, old.file.getName());
        }

        public static FileState asReplaced(FileState old) {
            if (old.file == null) {
                return new FileState(old.parent,
                        old.path, MODE_REPLACE, old.name, old.isDirectory);
            }
            return new FileState(old.parent, old.file, MODE_REPLACE, old.file.getName());
        }

        /**
         * Only the target name changes; the source file or entry path, the type and the next item
         * are kept.
         */
        public static FileState asRenamedTo(FileState src, @NonNull String newName) {
            if (src.file == null) {
                return new FileState(src.parent, src.path, MODE_RENAME, newName, src.isDirectory);
            }
            return new FileState(src.parent, src.file, MODE_RENAME, newName);
        }

        public FileState(FileState parent, File file, int conflictMode, String name) {
            this.parent = parent;
            this.file = file;
            this.conflictMode = conflictMode;
            this.name = name;
            // Read from disk once, at construction; a path that does not exist gives false.
            this.isDirectory = file.isDirectory();
            this.path = null;
        }

        private FileState(FileState parent, String path,
                          int conflictMode, String name, boolean isDirectory) {
            this.parent = parent;
            this.file = null;
            this.conflictMode = conflictMode;
            this.name = name;
            this.isDirectory = isDirectory;
            this.path = path;
        }

        /**
         * The source location for either form: the absolute file path, or the stored entry path
         * when there is no File.
         */
        public String getPath() {
            return file != null ? file.getAbsolutePath() : path;
        }
    }

    /**
     * Asks the application context whether this process's pid and uid hold WRITE_EXTERNAL_STORAGE.
     */
    private boolean lacksStoragePermission() {
        return AppContextLike.getAppContext().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * mkdirs also makes missing parent folders and returns false when the folder already exists,
     * so an existing name is reported as a failure.
     */
    private void makeFolder(@NonNull TrailNode trail, String folderName) {
        try {
            // 获取当前目录句柄
            File dir = FileExplorerCore.getInstance().getFile(trail.path);
            // 新建目录
            boolean success = new File(dir, folderName).mkdirs();
            if (success) {
                SystemFunctions.toast(R.string.explorer_create_folder_success);
            } else {
                SystemFunctions.toast(R.string.explorer_create_folder_failed);
            }
        } catch (FileNotFoundException ignored) {
            SystemFunctions.toast(R.string.explorer_create_folder_failed);
        }
    }

    /**
     * 在目标文件夹下新建文件，并提示用户创建结果。
     */
    private void makeFile(@NonNull TrailNode trail, String fileName) {
        // createNewFile returns false when the name already exists, which shows the failure toast;
        // a FileNotFoundException from the folder lookup is an IOException and shows its message
        // instead.
        try {
            File dir = FileExplorerCore.getInstance().getFile(trail.path);
            File toMake = new File(dir, fileName);
            boolean isSuccess = toMake.createNewFile();
            if (isSuccess) {
                // 新文件创建成功
                SystemFunctions.toast(R.string.explorer_create_file_success);
            } else {
                // 创建文件失败
                SystemFunctions.toast(R.string.explorer_create_file_failed);
            }
        } catch (IOException e) {
            SystemFunctions.toastMessage(e.getMessage());
        }
    }

    /**
     * 逐一删除文档项，压缩包中的项从其所在压缩包中删除，
     * 其他项从文件系统中删除。
     *
     * @param fields 被删除的所有文件项列表
     * @throws ZipException 抛出异常，当压缩操作出错时
     */
    private void removeEntries(List<DocumentField> fields) throws ZipException {
        // The open ZipFile is reused while consecutive entries share an archive path and reopened
        // when it changes: entries from a.zip, a.zip, b.zip, a.zip open four times in order a, b,
        // a. Work stops at the first exception, and earlier deletions stay done.
        String path = null;
        ZipFile zipFile = null;
        for (DocumentField field : fields) {
            if (field.isArchiveEntry()) {
                // 删除压缩文件中的项
                ParsedDocumentId id = ParsedDocumentId.parse(field.documentId);
                if (id.archivePath == null) {
                    throw new IllegalArgumentException();
                }
                // 获取操作的压缩文件句柄，压缩包变化时重新打开
                if (zipFile == null || !Objects.equals(path, id.archivePath)) {
                    try {
                        File file = FileExplorerCore.getInstance().getFile(id.archivePath);
                        zipFile = new ZipFile(file);
                        path = id.archivePath;
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
                // 删除该压缩文件句柄中的项
                zipFile.removeFile(field.path);
            } else {
                FileUtils.deleteFile(new File(field.path));
            }
        }
    }

    /**
     * 重命名文档项，压缩包中的项在其所在压缩包中重命名，其他项在文件系统中重命名。
     */
    private void renameEntry(DocumentField doc, String newName) throws ZipException, FileNotFoundException {
        // For an archive entry, only the last segment of the entry path is replaced. Given
        // "docs/old.txt" and "new.txt", it yields "docs/new.txt"; for a directory entry
        // "docs/sub/", split drops the trailing empty part, giving "docs/new/" with the separator
        // added back.
        if (doc.isArchiveEntry()) {
            // 对压缩包中的项目进行重命名
            ParsedDocumentId id = ParsedDocumentId.parse(doc.documentId);
            String path = id.archivePath;
            if (path == null) {
                throw new IllegalArgumentException();
            }
            // 获取操作的压缩文件句柄
            File file = FileExplorerCore.getInstance().getFile(id.archivePath);
            ZipFile zipFile = new ZipFile(file);
            AbstractFileHeader header = zipFile.getFileHeader(doc.path);
            if (header == null) {
                throw new IllegalArgumentException(
                        Resource.getString(R.string.explorer_file_not_exist));
            }
            String[] paths = doc.path.split(File.separator);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < paths.length; i++) {
                String currentPath = paths[i];
                if (i == paths.length -1) {
                    currentPath = newName;
                }
                sb.append(currentPath);
                if (i < paths.length - 1) {
                    sb.append(File.separator);
                }
            }
            if (header.isDirectory()) {
                sb.append(File.separator);
            }
            String newPath = sb.toString();
            // Renaming onto an entry that already exists in the archive is refused with a
            // localized message rather than overwriting it.
            AbstractFileHeader existing = zipFile.getFileHeader(newPath);
            if (existing != null) {
                String err = Resource.getString(R.string.explorer_file_new_name_had_exist);
                throw new IllegalArgumentException(err);
            }
            // 重命名压缩包中的项
            zipFile.renameFile(doc.path, newPath);
        } else {
            File dest = new File(doc.path);
            if (!dest.exists()) {
                throw new IllegalArgumentException(
                        Resource.getString(R.string.explorer_file_not_exist));
            }
            // The new name is resolved in the same parent folder, so a rename never moves the item
            // elsewhere; an existing target or a false result from renameTo is reported by an
            // exception.
            File rawParent = dest.getParentFile();
            dest = new File(rawParent, newName);
            if (dest.exists()) {
                throw new IllegalArgumentException(
                        Resource.getString(R.string.explorer_file_new_name_had_exist));
            }
            boolean isSuccess = new File(doc.path).renameTo(dest);
            if (!isSuccess) {
                throw new UnsupportedOperationException("rename failed");
            }
        }
    }
}
