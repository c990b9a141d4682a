"""Rewrites a library's unpacked values XML into a form aapt 1 reads: drops `format` on `android:`
attrs and a second declaration of one attr inside the same styleable."""
import os, re, sys

ATTR = r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)'


def drop_format(m):
    tag = m.group(0)
    return re.sub(r'\s+format="[^"]*"', '', tag) if 'name="android:' in tag else tag


def dedupe(m):
    seen = set()

    def one(a):
        if a.group(1) in seen:
            return ''
        seen.add(a.group(1))
        return a.group(0)
    return re.sub(ATTR, one, m.group(0), flags=re.S)


for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not (f.endswith('.xml') and 'values' in root):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<attr\b[^>]*>', drop_format, text)
        new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, new, flags=re.S)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
