package jp.co.galmenix.neet.camera;

/**
 * The kind of character of one PATH_INFO_JSON entry; the entry's 1-based type picks the constant.
 */
public enum ImageType {
    CHARA_1,
    CHARA_2,
    CHARA_3,
    CHARA_4,
    CHARA_5,
    CHARA_6
}
